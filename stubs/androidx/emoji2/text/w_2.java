// Stand-in for the emoji library's emoji span (shrunk name w_2): a marker span over an emoji.
package androidx.emoji2.text;

public class w_2 {
}
