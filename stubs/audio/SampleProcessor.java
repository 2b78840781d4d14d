// Stand-in for a transcoding library's audio remixer and resampler.
package audio;

import java.nio.ShortBuffer;

public interface SampleProcessor {
    void mixToMono(ShortBuffer source, int sourceRate, ShortBuffer target, int targetRate);

    void resample(ShortBuffer source, int sourceRate, ShortBuffer target, int targetRate, int channels);
}
