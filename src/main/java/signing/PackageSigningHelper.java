package signing;

import android.content.pm.PackageInfo;
import android.content.pm.SigningInfo;

/** Reads the signing details of a package looked up with GET_SIGNING_CERTIFICATES. */
public final class PackageSigningHelper {

    public static SigningInfo getSigningInfo(PackageInfo info) {
        return info.signingInfo;
    }
}
