// Stand-in for a library's overlay: a type only.
package overlay;

public class Overlay {
}
