/*
 * Action that, on each firing, sends a fixed key, false and the latest text from TextTab through
 * the context's dispatcher.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StoredFlagAction extends AbstractAction {
	final AppContext context;

	/**
	 * Computed once when the class loads and interned.
	 */
	private static final String key = decodeString(
		22,
		decodeChars("")
	);

	StoredFlagAction(AppContext owner) {
		this.context = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.context.dispatcher.dispatch(key, false, TextTab.findLatestText());
	}

	private static char[] decodeChars(final String input) {
		final char[] chars = input.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char)(chars[0] ^ 0x5f);
		}
		return chars;
	}

	private static String decodeString(final int key, final char[] value) {
		for (int i = 0, length = value.length; i < length; i++) {
			// Each character is XORed with the key combined with one of seven values, chosen by
			// the index modulo 7.
			value[i] = (char)(value[i] ^ (key ^ (switch (i % 7) {
				case 0 -> 0x3b;
				case 1 -> 0x02;
				case 2 -> 0x16;
				case 3 -> 0x72;
				case 4 -> 0x75;
				case 5 -> 0x07;
				default -> 0x5f;
			})));
		}
		return new String(value).intern();
	}
}
