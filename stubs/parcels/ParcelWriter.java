// Stand-in for Play services' parcel writer: a present-marker followed by the parcelable.
package parcels;

import android.os.Parcel;

public class ParcelWriter {
    public static void writeParcelable(Parcel parcel, requests.RemoteRequest request) {
        parcel.writeInt(1);
        request.writeToParcel(parcel, 0);
    }
}
