// Stand-in for Play services' remote service proxy.
package remote;

import android.os.IBinder;

public class RemoteServiceProxy extends core.BinderProxy {
    public RemoteServiceProxy(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
