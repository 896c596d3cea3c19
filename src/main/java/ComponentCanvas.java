/*
 * A Canvas that passes its paint and update calls to a wrapped Component and counts them in static
 * counters. Any RuntimeException from the delegate is rethrown through ExceptionWrapper.wrap, with
 * a message built from a fixed string table plus a marker for whether the argument was null. The
 * string table is built once at class load by passing each entry through a per-character XOR.
 */
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;

final class ComponentCanvas extends Canvas
{

	private Component	component;
	static int			paintCount;
	static LookupTable	sharedState		= new LookupTable(82, 2);
	static int			updateCount;
	static int			tally;
	static int			selector		= -1;
	static short		mode;
	private static final String messages[] = {
			xorString(xorChars("")), xorString(
					xorChars("")), xorString(
							xorChars("")),
			xorString(xorChars("")), xorString(
					xorChars("")), xorString(
							xorChars(""))
	};

	public final void paint(Graphics graphics)
	{
		try
		{
			// The count rises before delegating, so paints that throw are counted too; update
			// instead counts only calls that return normally.
			paintCount++;
			component.paint(graphics);
		} catch(RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, (new StringBuffer(messages[3])).append(graphics != null ? messages[2] : messages[0]).append(')').toString());
		}
	}

	public final void update(Graphics graphics)
	{
		try
		{
			component.update(graphics);
			updateCount++;
		} catch(RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, (new StringBuffer(messages[1])).append(graphics != null ? messages[2] : messages[0]).append(')').toString());
		}
	}

	public static void clearState(int dummy)
	{
		try
		{
			sharedState = null;
			if (dummy == 82)
				return;
			clearState(-98);
		} catch(RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, (new StringBuffer(messages[4])).append(dummy).append(')').toString());
		}
	}

	ComponentCanvas(Component component)
	{
		try
		{
			this.component = component;
		} catch(RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, (new StringBuffer(messages[5])).append(component != null ? messages[2] : messages[0]).append(')').toString());
		}
	}

	private static char[] xorChars(String rawStr) {
		char[] chars = rawStr.toCharArray();
		// Only a one-character input gets this extra XOR before the positional pass in xorString;
		// other input passes through unchanged.
		if (chars.length == 1) {
			chars[0] = (char)(chars[0] ^ 0x16);
		}
		return chars;
	}

	// xor key cycles by character position
	private static String xorString(char[] encrypted) {
		// The array is changed in place, each char XORed with one of five key chars chosen by its
		// index modulo 5. The result is interned so equal entries share one String instance.
		char[] decrypted = encrypted;
		int len = decrypted.length;
		for (int i = 0; len > i; i++) {
			decrypted[i] = (char)(decrypted[i] ^ (i % 5 == 0 ? '\073' :
				i % 5 == 1 ? '\027' :
				i % 5 == 2 ? '$' :
				i % 5 == 3 ? '\f' :
				'\026'));
		}
		return new String(decrypted).intern();
	}
}
