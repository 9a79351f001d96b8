/*
 * A JDesktopPane that meets NamedDesktopPane by returning a fixed name. The name is computed once,
 * at class load, by passing a string through unmask and then decode.
 */
package unnamed;

import javax.swing.JDesktopPane;

class BasicDesktopPane extends JDesktopPane implements NamedDesktopPane
{
	@Override
	public String getPaneName()
	{
		return DISPLAY_NAME;
	}

	private static final String	DISPLAY_NAME	= decode(56, unmask(""));

	private static char[] unmask(final String s)
	{
		final char[] chars = s.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0x16;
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
					mask = 106;
					break;
				case 1:
					mask = 112;
					break;
				case 2:
					mask = 62;
					break;
				case 3:
					mask = 54;
					break;
				case 4:
					mask = 14;
					break;
				case 5:
					mask = 91;
					break;
				default:
					mask = 22;
					break;
			}
			// Each char is XORed with key combined with a position-dependent mask. The result is
			// interned, so equal names share one String instance.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
