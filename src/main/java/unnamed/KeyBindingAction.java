/*
 * Binds a keystroke to a named command. register maps the keystroke to a prefixed key in an
 * InputMap and stores a new action under that same key in the ActionMap. When the binding fires,
 * the action sends the supplied listener a fresh ACTION_PERFORMED event that keeps the original
 * source and carries the command string.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

public class KeyBindingAction extends AbstractAction {
	private final String command;
	private final ActionListener listener;

	/**
	 * Computed once when the class loads and shared by every binding.
	 */
	private static final String keyPrefix = decodeString(
		55,
		decodeChars("")
	);

	public KeyBindingAction(String command, ActionListener listener) {
		this.command = command;
		this.listener = listener;
	}

	public static void register(InputMap inputMap, int keyCode, int modifiers, ActionMap actionMap, String command, ActionListener listener) {
		// Both maps must get this same key, or the keystroke resolves to no action.
		String key = keyPrefix + command;
		inputMap.put(KeyStroke.getKeyStroke(keyCode, modifiers), key);
		actionMap.put(key, new KeyBindingAction(command, listener));
	}

	public void actionPerformed(ActionEvent e) {
		// Replacing the command lets one listener serve many bindings and tell them apart through
		// getActionCommand.
		this.listener.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, this.command));
	}

	private static char[] decodeChars(final String input) {
		final char[] chars = input.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char)(chars[0] ^ 0x5a);
		}
		return chars;
	}

	private static String decodeString(final int key, final char[] value) {
		for (int i = 0, length = value.length; i < length; i++) {
			// Each character is XORed with the key combined with one of seven values, chosen by
			// the index modulo 7. The array is changed in place.
			value[i] = (char)(value[i] ^ (key ^ (switch (i % 7) {
				case 0 -> 0x14;
				case 1 -> 0x71;
				case 2 -> 0x2a;
				case 3 -> 0x7b;
				case 4 -> 0x0f;
				case 5 -> 0x47;
				default -> 0x5a;
			})));
		}
		return new String(value).intern();
	}
}
