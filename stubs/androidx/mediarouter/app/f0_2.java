// Stand-in for a media-route library's volume row (mangled name f0_2): u sets its muted look.
package androidx.mediarouter.app;

public class f0_2 {
    public boolean muted;

    public void u(boolean muted) {
        this.muted = muted;
    }
}
