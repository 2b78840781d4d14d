// Stand-in for Play services' isReadyToPay request.
package payments;

import android.os.Parcel;

public class ReadyToPayRequest {
    public String json;

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(json);
    }
}
