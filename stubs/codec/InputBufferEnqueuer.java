// Stand-in for a media library's codec input queueing interface.
package codec;

import android.os.Bundle;

public interface InputBufferEnqueuer {
    void start();

    void flush();

    void shutdown();

    void awaitQueuedInput();

    void setParameters(Bundle params);

    void queueInputBuffer(int index, int size, int flags, long presentationTimeUs);

    void queueSecureInputBuffer(int index, decoder.SampleCryptoInfo cryptoInfo, long presentationTimeUs, int flags);
}
