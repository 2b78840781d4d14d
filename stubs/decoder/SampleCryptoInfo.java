// Stand-in for a media library's sample crypto info, wrapping the platform's.
package decoder;

import android.media.MediaCodec;

public class SampleCryptoInfo {
    public final MediaCodec.CryptoInfo platformInfo = new MediaCodec.CryptoInfo();
}
