// Stand-in for a media router library's internal provider record.
package routing;

public class ProviderInfo {
    public String packageName;
}
