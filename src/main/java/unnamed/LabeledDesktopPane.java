/*
 * A JDesktopPane that meets NamedDesktopPane by returning a fixed label. The label is computed
 * once, at class load, by passing a string through unmask and then decode.
 */
package unnamed;

import javax.swing.JDesktopPane;

class LabeledDesktopPane extends JDesktopPane implements NamedDesktopPane
{
	@Override
	public String getPaneName()
	{
		return LABEL;
	}

	private static final String	LABEL	= decode(38, unmask(""));

	private static char[] unmask(final String s)
	{
		final char[] chars = s.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0x3e;
		return chars;
	}

	private static String decode(final int key, final char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			final int mask;
			switch (i % 7)
			{
				case 0:
					mask = 120;
					break;
				case 1:
					mask = 23;
					break;
				case 2:
					mask = 31;
					break;
				case 3:
					mask = 121;
					break;
				case 4:
					mask = 126;
					break;
				case 5:
					mask = 46;
					break;
				default:
					mask = 62;
					break;
			}
			// Each char is XORed with key combined with a mask chosen by position modulo 7. The
			// result is interned, so repeated lookups share one instance.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
