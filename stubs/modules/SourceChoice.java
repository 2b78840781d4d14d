// Stand-in for a module loader's choice: both versions and the selection (-1 local, 1 remote, 0 none).
package modules;

public class SourceChoice {
    public int localVersion;
    public int remoteVersion;
    public int selection;
}
