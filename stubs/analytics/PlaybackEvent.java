// Stand-in for a media library's analytics event: a type only.
package analytics;

public class PlaybackEvent {
}
