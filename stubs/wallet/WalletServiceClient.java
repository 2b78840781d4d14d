// Stand-in for Play services' wallet client: the service proxy and its bundle.
package wallet;

import android.os.Bundle;

public class WalletServiceClient {
    public Object service;
    public final Bundle serviceBundle = new Bundle();

    public Object getService() {
        return service;
    }

    public Bundle getServiceBundle() {
        return serviceBundle;
    }
}
