// Stand-in for an accessibility library's node provider for API 26 and above.
package accessibility;

public class NodeProviderApi26 {
    public final Object compat;

    public NodeProviderApi26(Object compat) {
        this.compat = compat;
    }
}
