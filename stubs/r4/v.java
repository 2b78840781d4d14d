// Stand-in for a media-route library's route info (mangled name r4.v): its id (c) and j, which
// requests a new volume.
package r4;

public class v {
    public String c;
    public int volume;

    public void j(int volume) {
        this.volume = volume;
    }
}
