// Stand-in for a library's segment with its payload.
package segments;

public class Segment {
    public Object payload;
}
