final class TileRenderer extends BaseRenderer
{

	final void drawSegment(int nextLong, int t, int left, int top, int clipWidth)
	{
		try
		{
			callCount++;
			int maxSize = sprite.getWidth();
			int offsetX = ((Settings) settings).speed * Util.getCycle((byte) -9) / 10 % maxSize;
			sprite.drawQuad(top + (-maxSize + offsetX), nextLong, -offsetX + (left + maxSize), clipWidth);
			if (t == 0)
				return;
			state = 26;
		}
		catch (RuntimeException runtimeexception)
		{
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuffer(messagePrefix).append(nextLong).append(',').append(t).append(',').append(left).append(',').append(top).append(',')
					.append(clipWidth).append(')').toString());
		}
	}

	TileRenderer(ByteBufferHolder source, ByteBufferHolder sinkm, Settings capabilitiesm)
	{
		super(source, sinkm, capabilitiesm);
	}

	static int callCount;
	static int mode = 0;
	static int scale = 1;
	static int state = 0;
	
	private static final String messagePrefix = decodeString(decodeChars(""));
	
	private static char[] decodeChars(String str)
    {
        char ac[] = str.toCharArray();
        if(ac.length == 1)
            ac[0] ^= 0x20;
        return ac;
    }
    
    private static String decodeString(char ac[])
    {
        int k = ac.length;
        for(int l = 0; k > l; l++)
        {
            int i1;
            switch(l % 5)
            {
            case 0: // '\0'
                i1 = 38;
                break;
            case 1: // '\001'
                i1 = 108;
                break;
            case 2: // '\002'
                i1 = 119;
                break;
            case 3: // '\003'
                i1 = 108;
                break;
            default:
                i1 = 32;
                break;
            }
            ac[l] = (char)(ac[l] ^ i1);
        }
        return (new String(ac)).intern();
    }
}
