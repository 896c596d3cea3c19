/**
 * Parses up to ten synthesized tracks and a loop range in milliseconds, and mixes them into signed
 * 8-bit PCM at 22050 Hz. load fetches the file and returns null when it is absent. The private
 * constructor reads a presence byte per slot, then two unsigned shorts for loop start and end.
 * toSound mixes the tracks and converts the loop bounds to sample offsets. trimSilence shifts all
 * delays and the loop earlier in 20 ms steps and returns the step count; it affects toSound only
 * if called first.
 */
final class SoundBuilder {
    private int loopStart;
    private SoundSynthesizer[] tracks = new SoundSynthesizer[10];
    private int loopEnd;

    static final SoundBuilder load(ByteBufferHolder holder, int group, int file) {
        byte[] data = holder.getFile(file, group, -23812);
        if (data == null)
            return null;
        return new SoundBuilder(new BitReader(data));
    }

    final AudioClip toSound() {
        byte[] data = mixTracks();
        // Milliseconds become samples as 22050 * ms / 1000; e.g. a loop start of 200 ms is sample
        // 4410.
        return new AudioClip(22050, data, 22050 * this.loopStart / 1000,
                22050 * this.loopEnd / 1000);
    }

    private final byte[] mixTracks() {
        int length = 0;
        // Output length is the latest end, delay plus length in ms, over the present tracks.
        for (int t = 0; t < 10; t++) {
            if (this.tracks[t] != null && this.tracks[t].length
                    + this.tracks[t].delay > length) {
                length = this.tracks[t].length + this.tracks[t].delay;
            }
        }
        if (length == 0)
            return new byte[0];
        // e.g. a track of 500 ms at delay 100 ms ends at 600 ms, giving 13230 bytes.
        byte[] data = new byte[22050 * length / 1000];
        for (int t = 0; t < 10; t++) {
            if (this.tracks[t] != null) {
                int sampleCount = (this.tracks[t].length * 22050 / 1000);
                int startSample = this.tracks[t].delay * 22050 / 1000;
                int[] samples = this.tracks[t].synthesize
                        (sampleCount, this.tracks[t].length);
                for (int n = 0; n < sampleCount; n++) {
                    // Mixing is additive: this track's sample, shifted right 8 bits, is added to
                    // what earlier tracks left; e.g. 200 clamps to 0 ^ 0x7f = 127 and -200 to -1 ^
                    // 0x7f = -128.
                    int mixed = (data[n + startSample] + (samples[n] >> 8));
                    // Clamp to the signed 8-bit range.
                    if ((mixed + 128 & ~0xff) != 0)
                        mixed = mixed >> 31 ^ 0x7f;
                    data[n + startSample] = (byte) mixed;
                }
            }
        }
        return data;
    }

    final int trimSilence() {
        // 9999999 marks that no track was found; the shift is the smallest delay in whole 20 ms
        // units.
        int shift = 9999999;
        for (int t = 0; t < 10; t++) {
            if (this.tracks[t] != null
                    && this.tracks[t].delay / 20 < shift)
                shift = this.tracks[t].delay / 20;
        }
        // The loop start also bounds the shift, but only when the loop is non-empty.
        if (this.loopStart < this.loopEnd && this.loopStart / 20 < shift)
            shift = this.loopStart / 20;
        // e.g. delays of 45 and 90 ms give a shift of 2, so they become 5 and 50 ms and 2 is
        // returned.
        if (shift == 9999999 || shift == 0)
            return 0;
        for (int t = 0; t < 10; t++) {
            if (this.tracks[t] != null)
                this.tracks[t].delay -= shift * 20;
        }
        if (this.loopStart < this.loopEnd) {
            this.loopStart -= shift * 20;
            this.loopEnd -= shift * 20;
        }
        return shift;
    }

    private SoundBuilder(BitReader reader) {
        for (int i = 0; i < 10; i++) {
            // A non-zero byte marks a present track; step back so the track reads it.
            if (reader.readUnsignedByte(-63) != 0) {
                reader.position--;
                this.tracks[i] = new SoundSynthesizer();
                this.tracks[i].readSound(reader);
            }
        }
        // The loop bounds follow the ten slots, read as unsigned shorts in milliseconds.
        this.loopStart = reader.readUnsignedShort(-9274);
        this.loopEnd = reader.readUnsignedShort(-9274);
    }

    private SoundBuilder() {
        /* empty */
    }
}
