/*
 * Supplies accessibility information for a NamedComponent. It always reports the generic Swing
 * component role, and it builds the accessible name from a constant prefix followed by the display
 * name of the owner's parent. The prefix is computed once, when the class loads, by the two static
 * helpers.
 */
package unnamed;

import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;

public class AccessibleNamedComponent extends JComponent.AccessibleJComponent
{
	final NamedComponent	owner;

	protected AccessibleNamedComponent(final NamedComponent owner)
	{
		// AccessibleJComponent is an inner class of JComponent, so it must be constructed with
		// owner as its enclosing instance.
		owner.super();
		this.owner = owner;
	}

	@Override
	public AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.SWING_COMPONENT;
	}

	@Override
	public String getAccessibleName()
	{
		final String disp = owner.parent.getDisplayName();
		return NAME_PREFIX + disp;
	}

	private static final String	NAME_PREFIX	= decode(38, unmask(""));

	private static char[] unmask(final String s)
	{
		final char[] chars = s.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0x73;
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
					mask = 77;
					break;
				case 1:
					mask = 75;
					break;
				case 2:
					mask = 6;
					break;
				case 3:
					mask = 12;
					break;
				case 4:
					mask = 90;
					break;
				case 5:
					mask = 11;
					break;
				default:
					mask = 115;
					break;
			}
			// Each char is XORed with key combined with a mask chosen by position modulo 7, so
			// positions 0, 7, 14 and so on share a mask.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
