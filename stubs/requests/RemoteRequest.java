// Stand-in for Play services' remote request: a parcelable payload.
package requests;

import android.os.Parcel;
import android.os.Parcelable;

public class RemoteRequest implements Parcelable {
    public String payload;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payload);
    }
}
