/*
 * Paste action for a text field inside a ClipboardComboBox. It reads the system clipboard, then
 * hands the same event on to the combo box's shared paste action.
 */
package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;

class ClipboardPasteAction extends AbstractAction {
	final ClipboardComboBox comboBox;

	ClipboardPasteAction(ClipboardComboBox comboBox) {
		this.comboBox = comboBox;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The event source must be a JTextField, or the cast throws ClassCastException.
		JTextField field = (JTextField)e.getSource();

		Clipboard cb = this.comboBox.getToolkit().getSystemClipboard();
		Transferable contents = ClipboardHelper.getContentsWithRetry(cb, this, false, null);
		// The field is cleared only when the clipboard read returns contents in the registered
		// flavor; a null result leaves the text as it is.
		if ((contents != null) && (contents.isDataFlavorSupported(FlavorRegistry.getFlavor()))) {
			field.setText("");
		}

		ClipboardComboBox.pasteAction.actionPerformed(e);
	}
}
