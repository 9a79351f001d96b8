/*
 * Shows a small red popup label at the screen position of whichever component gains permanent
 * keyboard focus, for as long as the hint is enabled. setEnabled adds or removes one shared AWT
 * focus listener, and that listener passes each focus event to showHintPopup. All state is static:
 * the label and hide timer are created on first use and then reused, and each new focus replaces
 * the current popup. The label text is the first table entry when the focused component has no
 * visible area, and the second otherwise.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

public class ComponentHintPopup {

	public static boolean enabled;

	public static void setEnabled(boolean enabled) {
		// Returning early on an unchanged value keeps the listener from being added twice or
		// removed when it was never added.
		if (ComponentHintPopup.enabled == enabled) {
			return;
		}
		ComponentHintPopup.enabled = enabled;
		if (ComponentHintPopup.enabled) {
			ComponentUtil.addAwtListener(focusListener, AWTEvent.FOCUS_EVENT_MASK);
		} else {
			ComponentUtil.removeAwtListener(focusListener);
		}
	}

	public static boolean isEnabled() {
		return ComponentHintPopup.enabled;
	}

	private static void showHintPopup(AWTEvent event) {
		switch (event.getID()) {
		case FocusEvent.FOCUS_GAINED:
			// Temporary focus changes, such as when a window loses activation, are ignored so the
			// hint only follows real focus moves.
			if (((FocusEvent) event).isTemporary()) {
				return;
			}
			Component component = ((ComponentEvent) event).getComponent();
			Point point = component.getLocationOnScreen();
			boolean tabFound = false;
			boolean invisible = false;
			if (component instanceof JTabbedPane) {
				JTabbedPane tabbedPane = (JTabbedPane) component;
				int index = tabbedPane.getSelectedIndex();
				if (index >= 0) {
					// Only the visible part of the selected tab counts; if that part is empty, the
					// code falls back to the component's own visible rectangle.
					Rectangle rect = tabbedPane.getUI().getTabBounds(tabbedPane, index).intersection(tabbedPane.getVisibleRect());
					if (!rect.isEmpty()) {
						point.x += rect.x;
						point.y += rect.y;
						tabFound = true;
					}
				}
			}

			if (!tabFound) {
				if (component instanceof JComponent) {
					Rectangle rect = ((JComponent) component).getVisibleRect();
					invisible = rect.isEmpty();
					point.x += rect.x;
					point.y += rect.y;
				}
			}

			// The label and hide timer are built once, on the first focus event, and shared by all
			// later popups.
			if (label == null) {
				label = new JLabel("");
				label.setBackground(Color.RED);
				label.setForeground(Color.BLACK);
				label.setBorder(BorderFactory.createLineBorder(Color.BLACK));
				label.setOpaque(true);
				EdtUtil.runOnEdt(() -> label.updateUI());
				hideTimer = new DelayedAction(1000000000L, evt -> popup.hide());
			}
			label.setText(invisible ? messages[0] : messages[1]);
			// The previous popup is hidden first so at most one hint is on screen.
			if (popup != null) {
				popup.hide();
			}
			popup = PopupFactory.getSharedInstance().getPopup(component, label, point.x, point.y);
			popup.show();
			SwingUtilities.invokeLater(() -> hideTimer.trigger());
		}
	}

	private static Popup popup;
	private static JLabel label;
	private static final AWTEventListener focusListener = event -> showHintPopup(event);
	private static DelayedAction hideTimer;

	/**
	 * Decoded string table.
	 */
	private static final String[] messages;

	/*
	 * Decodes the string table from its packed chunks.
	 */
	static {
		String[] strings = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '#';
		int pos = -1;
		while (true) {
			pos++;
			strings[count++] = decrypt(47, toKeyChars(packed.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(pos);
		}
		messages = strings;
	}

	private static char[] toKeyChars(String key) {
		char[] keyChars = key.toCharArray();
		if (keyChars.length < 2) {
			keyChars[0] ^= 60;
		}
		return keyChars;
	}

	/**
	 * Each character is XORed with the key combined with a value that repeats every seven
	 * positions, and the result is interned.
	 */
	private static String decrypt(int key, char[] chars) {
		for (int n = chars.length, i = 0; i < n; i++) {
			chars[i] ^= key ^ (i % 7 == 0 ? 86 : i % 7 == 1 ? 125 : i % 7 == 2 ? 74 : i % 7 == 3 ? 80 : i % 7 == 4 ? 59 : i % 7 == 5 ? 62 : 60);
		}
		return new String(chars).intern();
	}
}
