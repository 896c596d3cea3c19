/**
 * Holds byte sample data with its sample rate, a start and an end position, and a loop flag.
 * readFrom passes the data, the rate and both positions through one ClipResampler and returns this
 * same clip. Equal positions stay equal because only one of them is mapped. If distinct positions
 * resample to the same value, start is moved back by one so the span stays non-empty.
 */
final class AudioClip extends AbstractWidget {
    byte[] data;
    boolean loopFlag;
    int sampleRate;
    int end;
    int start;

    final AudioClip readFrom(ClipResampler resampler) {
        this.data = resampler.resample(125, this.data);
        this.sampleRate = resampler.scaleRate(false, this.sampleRate);
        if (this.start == this.end) {
            this.end = resampler.scalePosition((byte)-53, this.start);
            this.start = this.end;
        } else {
            this.start = resampler.scalePosition((byte)-53, this.start);
            this.end = resampler.scalePosition((byte)-53, this.end);
            if (this.start == this.end) {
                --this.start;
            }
        }
        return this;
    }

    AudioClip(int sampleRate, byte[] data, int start, int end) {
        this.sampleRate = sampleRate;
        this.data = data;
        this.start = start;
        this.end = end;
    }

    AudioClip(int sampleRate, byte[] data, int start, int end, boolean loopFlag) {
        this.sampleRate = sampleRate;
        this.data = data;
        this.start = start;
        this.end = end;
        this.loopFlag = loopFlag;
    }
}
