abstract class ModuleBase extends BaseLoader
{
	private static final String messagePrefix = decodeString(decodeChars(""));

	private static char[] decodeChars(String str)
	{
		char ac[] = str.toCharArray();
		if (ac.length == 1)
			ac[0] ^= 0x3b;
		return ac;
	}

	private static String decodeString(char ac[])
	{
		int k = ac.length;
		for (int l = 0; k > l; l++)
		{
			int i1;
			switch (l % 5)
			{
				case 0: // '\0'
					i1 = 5;
					break;
				case 1: // '\001'
					i1 = 115;
					break;
				case 2: // '\002'
					i1 = 81;
					break;
				case 3: // '\003'
					i1 = 87;
					break;
				default:
					i1 = 59;
					break;
			}
			ac[l] = (char) (ac[l] ^ i1);
		}
		return (new String(ac)).intern();
	}

	public static void clearCache(int i)
	{
		try
		{
			cache = null;
			int j = -106 / ((49 - i) / 41);
			return;
		}
		catch (RuntimeException runtimeexception)
		{
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuffer(messagePrefix).append(i).append(')').toString());
		}
	}

	public ModuleBase()
	{
	}

	static int threshold = -50;
	static ResourcePool cache = new ResourcePool(115, 5);

}
