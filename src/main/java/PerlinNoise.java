/*
 * Generates seeded 3D gradient noise. The constructor shuffles a 256-entry permutation with
 * java.util.Random and stores it twice, so sums of two indices need no wrap. sampleNoise fills a
 * width by height slice at one z into a float array, masking lattice cells with a value derived
 * from each scale times size. The class also carries static game state that the static methods
 * reset, sleep on or count. Every method reports a RuntimeException through ExceptionWrapper with
 * its arguments appended.
 */
import java.util.Random;

final class PerlinNoise extends NoiseGenerator {
    static int tickState;
    static int lastIndex;
    static int seed;
    static int sleepCount;
    static int noiseCount;
    static NoiseNode[] activeNodes;
    static int updateCount;
    static int lastTick;
    private int[] permutation;
    private static final String[] messages;

    /**
     * Drops the active node array; any check other than 87 also sets tickState to -92.
     */
    public static void clearState(byte check) {
        try {
            PerlinNoise.activeNodes = null;
            if (check != 87) {
                PerlinNoise.tickState = -92;
            }
        }
        catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, String.valueOf(messages[5]) + check + ')');
        }
    }

    /**
     * An interrupt is swallowed, and since the exception clears the thread's interrupt status, it
     * is lost and the sleep may end early. sleepCount grows only when dummy is false.
     */
    static final void sleepFor(long millis, boolean dummy) {
        try {
            try {
                Thread.sleep(millis);
            }
            catch (InterruptedException interruptedException) {
            }
            if (!dummy) ++sleepCount;
        }
        catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, String.valueOf(messages[0]) + millis + ',' + dummy + ')');
        }
    }

    static final void resetWorld(byte check) {
        try {
            // Walks the pending queue. Entries in a state above 1 go back to 0, are registered in
            // the active registry under their owner's model key, and have their owner reset.
            PendingEntry entry = (PendingEntry)EntityQueue.pending.first(1984);
            while (entry != null) {
                try {
                    if (entry.state > 1) {
                        entry.state = 0;
                        EntityRegistry.active.register((byte)-120, entry, ((ModelHolder)entry.owner.node.model).key);
                        entry.owner.reset(1);
                    }
                    entry = (PendingEntry)EntityQueue.pending.next(false);
                }
                catch (RuntimeException e) {
                    throw e;
                }
            }
            // After the walk, counters and modes are zeroed and the scene and output caches are
            // cleared; the pending queue itself is cleared last.
            ++updateCount;
            TileRenderer.mode = 0;
            SceneStats.count = 0;
            SceneCache.entries.clear(-121);
            DiscardingOutputStream.cache.clear(0);
            // divides by zero when check lies between 7 and 81
            int guard = -22 / ((check - 44) / 38);
            EntityQueue.pending.clear(1);
            SceneState.loaded = false;
        }
        catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, String.valueOf(messages[4]) + check + ')');
        }
    }

    /**
     * Writes width * height values row by row from output[offset]. Each value is the noise at
     * (column * xScale, row * yScale, zIndex * zScale) times amplitude, so output needs that many
     * free slots.
     */
    final void sampleNoise(int width, float yScale, int depth, int zIndex, byte check, float xScale, int offset, int height, float[] output, float amplitude, float zScale) {
        boolean loopFlag = client.loopFlag;
        try {
            ++noiseCount;
            // The masks wrap lattice cells. For example, xScale 0.25 and width 64 give (int)15.0 &
            // 255 = 15, so x runs from 0 to 15.75, and in the last columns x1 = 16 wraps to cell
            // 0, making the right edge meet the left.
            int xMask = (int)(xScale * width - 1.0f) & 255;
            int yMask = (int)(yScale * height - 1.0f) & 255;
            int zMask = (int)(zScale * depth - 1.0f) & 255;
            float z = zIndex * zScale;
            int z0 = (int)z;
            int z1 = z0 + 1;
            float zFrac = z - z0;
            float zInv = 1.0f - zFrac;
            // z is fixed for the whole call, so its cells and its NoiseFade weight for the final
            // blend are computed once here.
            float zFade = NoiseFade.fade(zFrac, (byte)56);
            int zCell0 = z0 & zMask;
            int zCell1 = z1 & zMask;
            // Hash chain: a z cell picks a base, adding a y cell picks p00 to p11, and adding an x
            // cell picks the corner hash. Values stay below 256 and cells at most 255, so every
            // index stays below 512.
            int permZ0 = this.permutation[zCell0];
            try {
                if (check != -87) {
                    this.sampleNoise(-69, -0.30123582f, 85, -101, (byte)42, 0.26095223f, 113, -109, null, 0.74460465f, 0.9048134f);
                }
            }
            catch (RuntimeException e) {
                throw e;
            }
            int permZ1 = this.permutation[zCell1];
            // with loopFlag set, the first row and column run before the bound is checked
            for (int row = 0; loopFlag && row == 0 || row < height; ++row) {
                float y = row * yScale;
                int y0 = (int)y;
                int y1 = y0 + 1;
                float yFrac = y - y0;
                float yInv = 1.0f - yFrac;
                int yCell1 = y1 & yMask;
                float yFade = NoiseFade.fade(yFrac, (byte)97);
                int yCell0 = y0 & yMask;
                int p00 = this.permutation[permZ0 + yCell0];
                int p01 = this.permutation[permZ0 + yCell1];
                int p10 = this.permutation[yCell0 + permZ1];
                int p11 = this.permutation[yCell1 + permZ1];
                for (int column = 0; loopFlag && column == 0 || column < width; ++column) {
                    float x = column * xScale;
                    int x0 = (int)x;
                    int x1 = x0 + 1;
                    float xFrac = x - x0;
                    float xInv = 1.0f - xFrac;
                    int xCell1 = x1 & xMask;
                    float xFade = NoiseFade.fade(xFrac, (byte)49);
                    int xCell0 = x0 & xMask;
                    // Each of the eight corner hashes picks a gradient through GradientHash.pick,
                    // which is dotted with in-cell distances. The low corner on each axis receives
                    // xInv, yInv or zInv and the high corner xFrac, yFrac or zFrac. Results are
                    // blended along x with xFade, then y with yFade, then z with zFade.
                    output[offset++] = NoiseLerp.lerp(zFade,
                            NoiseLerp.lerp(yFade,
                                    NoiseLerp.lerp(xFade, NoiseGradient.dot(zInv, GradientHash.pick(7, this.permutation[xCell0 + p00]), (byte)2, xInv, yInv), (byte)-110,
                                            NoiseGradient.dot(zInv, GradientHash.pick(this.permutation[xCell1 + p00], 7), (byte)2, xFrac, yInv)), (byte)-110,
                                    NoiseLerp.lerp(xFade, NoiseGradient.dot(zInv, GradientHash.pick(7, this.permutation[xCell0 + p01]), (byte)2, xInv, yFrac), (byte)-110,
                                            NoiseGradient.dot(zInv, GradientHash.pick(7, this.permutation[xCell1 + p01]), (byte)2, xFrac, yFrac))), (byte)-110,
                            NoiseLerp.lerp(yFade,
                                    NoiseLerp.lerp(xFade, NoiseGradient.dot(zFrac, GradientHash.pick(7, this.permutation[xCell0 + p10]), (byte)2, xInv, yInv), (byte)-110,
                                            NoiseGradient.dot(zFrac, GradientHash.pick(this.permutation[xCell1 + p10], 7), (byte)2, xFrac, yInv)), (byte)-110,
                                    NoiseLerp.lerp(xFade, NoiseGradient.dot(zFrac, GradientHash.pick(7, this.permutation[xCell0 + p11]), (byte)2, xInv, yFrac), (byte)-110,
                                            NoiseGradient.dot(zFrac, GradientHash.pick(this.permutation[xCell1 + p11], 7), (byte)2, xFrac, yFrac)))) * amplitude;
                }
            }
        }
        catch (RuntimeException e) {
            // Records only whether output was null, not its contents.
            throw ExceptionWrapper.wrap(e, String.valueOf(messages[1]) + width + ',' + yScale + ',' + depth + ',' + zIndex + ',' + check + ',' + xScale + ',' + offset + ',' + height + ',' + (output != null ? messages[3] : messages[2]) + ',' + amplitude + ',' + zScale + ')');
        }
    }

    PerlinNoise(int seedValue) {
        this.permutation = new int[512];
        try {
            Random random = new Random(seedValue);
            // Starts as the identity in both halves; 256 - -i is 256 + i.
            for (int i = 0; i < 256; ++i) {
                this.permutation[i] = i;
                this.permutation[256 - -i] = i;
            }
            // Swaps entry i with a random entry, writing each value to both halves so
            // permutation[k + 256] always equals permutation[k]. The same seed always yields the
            // same table.
            for (int i = 0; i < 256; ++i) {
                int swapIndex = random.nextInt() & 255;
                int swapped = this.permutation[swapIndex];
                int current = this.permutation[i];
                this.permutation[swapIndex + 256] = current;
                this.permutation[swapIndex] = current;
                this.permutation[i + 256] = swapped;
                this.permutation[i] = swapped;
            }
        }
        catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, String.valueOf(messages[6]) + seedValue + ')');
        }
    }

    /**
     * A one-character string gets one extra XOR before decode runs.
     */
    private static char[] prepare(String string) {
        char[] cArray = string.toCharArray();
        if (cArray.length == 1) {
            cArray[0] ^= 2;
        }
        return cArray;
    }

    /**
     * XORs each char with a key chosen by its index modulo 5, then interns the result.
     */
    private static String decode(char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        lastTick = 0;
        seed = 0;
        lastIndex = -1;
        messages = new String[]{decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare(""))};
    }
}
