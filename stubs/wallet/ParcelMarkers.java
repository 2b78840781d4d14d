// Stand-in for Play services' parcel marker constant.
package wallet;

public class ParcelMarkers {
    public static int value = 1;
}
