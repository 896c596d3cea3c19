final class AudioClip extends AbstractWidget {
    byte[] data;
    boolean compressed;
    int offset;
    int end;
    int start;

    final AudioClip readFrom(ClipResampler coder) {
        this.data = coder.resample(125, this.data);
        this.offset = coder.scaleRate(false, this.offset);
        if (this.start == this.end) {
            this.end = coder.scalePosition((byte)-53, this.start);
            this.start = this.end;
        } else {
            this.start = coder.scalePosition((byte)-53, this.start);
            this.end = coder.scalePosition((byte)-53, this.end);
            if (this.start == this.end) {
                --this.start;
            }
        }
        return this;
    }

    AudioClip(int length, byte[] data, int offset, int end) {
        this.offset = length;
        this.data = data;
        this.start = offset;
        this.end = end;
    }

    AudioClip(int length, byte[] data, int offset, int end, boolean compressed) {
        this.offset = length;
        this.data = data;
        this.start = offset;
        this.end = end;
        this.compressed = compressed;
    }
}
