/**
 * Builds a rows by cols int matrix by configuring a MatrixWriter and letting it fill one row at a
 * time. It also clears a set of static caches held by other classes. Each instance owns an
 * ArraySink made in the constructor. callCount counts buildMatrix calls and releaseCount counts
 * clearStatics calls; both are shared static counters.
 */
final class MatrixBuilder
{

    public MatrixBuilder()
    {
        sink = new ArraySink();
    }

    static final int[][] buildMatrix(int origin, float scale, int dummy, int bias, int extra, boolean reversed, int cols, int depth, int rows)
    {
        try
        {
            callCount++;
            int result[][] = new int[rows][cols];
            MatrixWriter writer = new MatrixWriter();
            writer.reversed = reversed;
            // Any dummy other than -26174 returns null, after callCount, the result array and the
            // writer's reversed flag were already set up.
            if(dummy != -26174)
                return null;
            writer.depth = depth;
            writer.origin = origin;
            // Converts scale to fixed point with 12 fractional bits: 0.5 becomes 2048 and 1.5
            // becomes 6144. The cast truncates toward zero.
            writer.scale = (int)(4096.0F * scale);
            writer.bias = bias;
            // begin and MatrixSetup.prepare run before the row loop, so the writer and the setup
            // for cols by rows are in place when fill runs.
            writer.begin(4);
            MatrixSetup.prepare(false, cols, rows);
            for(int j = 0; j < rows; j++)
                writer.fill((byte)-10, result[j], j);

            return result;
        }
        catch(RuntimeException e)
        {
            throw ExceptionWrapper.wrap(e, (new StringBuffer(messages[0])).append(origin).append(',').append(scale).append(',').append(dummy).append(',').append(bias).append(',').append(extra).append(',').append(reversed).append(',').append(cols).append(',').append(depth).append(',').append(rows).append(')').toString());
        }
    }

    static final void clearStatics(byte dummy)
    {
        try
        {
            // Nulls 17 static cache fields across other classes; readers of those fields see null
            // afterwards.
            SpriteCache.cached = null;
            PathCache.cached = null;
            Model2.cached = null;
            releaseCount++;
            TileUpdater.cached = null;
            MeshCache.cached = null;
            ShapeCache.cached = null;
            ColorCache.cached = null;
            TextCache.cached = null;
            NameCache.cached = null;
            TileData.cached = null;
            Trig.cached = null;
            ImageCache.cached = null;
            FontCache.cached = null;
            PaletteCache.cached = null;
            LightCache.cached = null;
            RegionCache.cached = null;
            ShadowCache.cached = null;
            // Above 93 the method returns after this single pass.
            if(dummy > 93)
                return;
            clearStatics((byte)-78);
            return;
        }
        catch(RuntimeException e)
        {
            throw ExceptionWrapper.wrap(e, (new StringBuffer(messages[1])).append(dummy).append(')').toString());
        }
    }

    private static final String messages[];
    ArraySink sink;
    
    static {
        messages = (new String[] {
            decodeString(decodeChars("")), decodeString(decodeChars(""))
        });
        releaseCount = 0;
    }
    static int callCount;
    static float scale = 0.0F;
    static int releaseCount;
    private static char[] decodeChars(String s) {
        char chars[] = s.toCharArray();
        if(chars.length == 1)
            chars[0] = (char)(chars[0] ^ 0x66);
        return chars;
    }

    // XORs each character with a repeating five-character key
    private static String decodeString(char chars[]) {
        int i = chars.length;
        char result[] = chars;
        for(int j = 0; (j = j) < i; j++)
        {
            char c = result[j];
            switch(j % 5)
            {
            case 0:
                c = (char)(c ^ 0x3f);
                break;

            case 1:
                c = (char)(c ^ 0x1f);
                break;

            case 2:
                c = (char)(c ^ 0x17);
                break;

            case 3:
                c = (char)(c ^ 0x44);
                break;

            case 4:
                c = (char)(c ^ 0x66);
                break;
            }
            result[j] = c;
        }

        return (new String(result)).intern();
    }
}
