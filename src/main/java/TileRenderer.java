/**
 * Draws a tiled sprite strip that scrolls horizontally, its offset advancing with Util.getCycle
 * scaled by the Settings speed. Failures are rethrown with every argument appended to a prefix
 * built by XOR at class load.
 */
final class TileRenderer extends BaseRenderer
{

	final void drawSegment(int y, int dummy, int width, int x, int height)
	{
		try
		{
			callCount++;
			int spriteWidth = sprite.getWidth();
			// Speed 3, cycle 100 and a sprite width of 64 give 300 / 10 % 64 = 30.
			int scroll = ((Settings) settings).speed * Util.getCycle((byte) -9) / 10 % spriteWidth;
			// Starting a tile width left, shifted right by scroll, and widening by the same amount
			// keeps x to x + width covered; in the example the strip starts at x - 34.
			sprite.drawTiled(x + (-spriteWidth + scroll), y, -scroll + (width + spriteWidth), height);
			// A zero dummy returns here; any other value sets state to 26.
			if (dummy == 0)
				return;
			state = 26;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, new StringBuffer(messagePrefix).append(y).append(',').append(dummy).append(',').append(width).append(',').append(x).append(',')
					.append(height).append(')').toString());
		}
	}

	TileRenderer(ByteBufferHolder sprites, ByteBufferHolder data, Settings settings)
	{
		super(sprites, data, settings);
	}

	static int callCount;
	static int mode = 0;
	static int scale = 1;
	static int state = 0;
	
	private static final String messagePrefix = decodeString(decodeChars(""));
	
	/**
	 * A one-char string gets an extra XOR with 0x20 before decodeString applies keys 38, 108, 119,
	 * 108 and 32 by index mod 5.
	 */
	private static char[] decodeChars(String str)
    {
        char chars[] = str.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x20;
        return chars;
    }
    
    private static String decodeString(char chars[])
    {
        int length = chars.length;
        for(int i = 0; length > i; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 38;
                break;
            case 1:
                key = 108;
                break;
            case 2:
                key = 119;
                break;
            case 3:
                key = 108;
                break;
            default:
                key = 32;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }
}
