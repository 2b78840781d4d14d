// Stand-in for Play services' remote service client: the connected service proxy.
package remote;

public class RemoteServiceClient {
    public Object service;

    public Object getService() {
        return service;
    }
}
