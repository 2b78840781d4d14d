// Stand-in for Play services' wallet service proxy.
package wallet;

import android.os.IBinder;

public class OwServiceProxy {
    public final IBinder remote;

    public OwServiceProxy(IBinder remote) {
        this.remote = remote;
    }
}
