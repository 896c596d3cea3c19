/**
 * Base for BaseLoader subclasses, holding a shared static ResourcePool. clearCache drops the pool
 * and rethrows failures with a prefix built by XOR at class load.
 */
abstract class ModuleBase extends BaseLoader
{
	private static final String messagePrefix = decodeString(decodeChars(""));

	/**
	 * A one-char string gets an extra XOR with 0x3b; decodeString then XORs each char by index mod
	 * 5 with 5, 115, 81, 87 and 59.
	 */
	private static char[] decodeChars(String str)
	{
		char chars[] = str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x3b;
		return chars;
	}

	private static String decodeString(char chars[])
	{
		int length = chars.length;
		for (int i = 0; length > i; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 5;
					break;
				case 1:
					key = 115;
					break;
				case 2:
					key = 81;
					break;
				case 3:
					key = 87;
					break;
				default:
					key = 59;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return (new String(chars)).intern();
	}

	public static void clearCache(int dummy)
	{
		try
		{
			cache = null;
			// (49 - dummy) / 41 is zero for dummy 9 through 89, so those values throw
			// ArithmeticException after cache is already null. Dummy 0, for example, gives divisor
			// 1.
			int check = -106 / ((49 - dummy) / 41);
			return;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, new StringBuffer(messagePrefix).append(dummy).append(')').toString());
		}
	}

	public ModuleBase()
	{
	}

	static int threshold = -50;
	static ResourcePool cache = new ResourcePool(115, 5);

}
