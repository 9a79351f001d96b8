/*
 * Implements DocumentHelper by forwarding each call to the EditorFrame given to the constructor,
 * reading and writing its fields and panels directly. Drag and drop is refused: acceptDrag and
 * acceptDrop return false, and onDrop completes the drop as failed.
 */
package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.Objects;

class DocumentHelperImpl implements DocumentHelper {

	final EditorFrame window;

	DocumentHelperImpl(EditorFrame window) {
		this.window = window;
	}

	@Override
	public void markModified() { window.setModified(true); }

	@Override
	public String getFileName() { return FileOps.buildFileName(window.title, window.file, "", null); }

	@Override
	public boolean hasChanges() { return window.viewPanel.hasChanges();	}

	@Override
	public boolean acceptDrop(DropTargetDropEvent event) {
		return false;
	}

	@Override
	public void onDrop(DropTargetDropEvent event) {
		// Reports the drop as unsuccessful, so the drag source is told that no data was taken.
		event.dropComplete(false);
	}

	@Override
	public void refreshViewer() {
		window.viewPanel.setEditable(true);
	}

	@Override
	public boolean acceptDrag(DropTargetDragEvent event) {
		return false;
	}

	@Override
	public void showMessages(String message, String details, boolean error) {
		window.showMessages(message, details, error);
	}

	@Override
	public void onSelectionChanged(ViewerController oldSelection, ViewerController newSelection) {
		// ignore
	}

	@Override
	public void setFileNameOverride(String fileNameOverride) {
		// Only subviewer windows take an override; for any other window the call does nothing.
		if(!window.isSubviewer)
			return;

		// The window refreshes only when the stored value differs, null included. Names of up to
		// 40 characters are kept as given; longer ones become their first 36 characters plus the
		// ellipsis constant, so a 50-character name keeps characters 0 to 35.
		if(!Objects.equals(window.fileNameOverride, fileNameOverride)) {
			window.fileNameOverride = fileNameOverride==null || fileNameOverride.length()<=40 ? fileNameOverride
					: fileNameOverride.substring(0, 36)+ellipsis;
			window.refresh();
		}
	}

	@Override
	public void syncOptionCheckBox() {
		boolean value = window.editor.isChecked();
		// Copies the editor's checked state into the checkbox, writing only when the two differ.
		if(window.optionCheckBox.isSelected()==value)
			return;
		window.optionCheckBox.setSelected(value);
	}

	@Override
	public void setSubviewerVisible(boolean value) {
		// For each of the two toggles, a show-command binding is added, the matching hide binding
		// is removed, and the toggle is repainted; a true value picks the ACTIVE variant of both
		// commands.
		KeyStrokeSpec spec = KeyStrokeSpec.create(value ? KeyCommand.SHOW_SUBVIEWER_ACTIVE : KeyCommand.SHOW_SUBVIEWER, 10);
		window.primaryToggle.addBinding(spec);
		spec = KeyStrokeSpec.create(value ? KeyCommand.HIDE_SUBVIEWER_ACTIVE : KeyCommand.HIDE_SUBVIEWER, 10);
		window.primaryToggle.removeBinding(spec);
		window.primaryToggle.repaint();

		spec = KeyStrokeSpec.create(value ? KeyCommand.SHOW_SUBVIEWER_ACTIVE : KeyCommand.SHOW_SUBVIEWER, 10);
		window.secondaryToggle.addBinding(spec);
		spec = KeyStrokeSpec.create(value ? KeyCommand.HIDE_SUBVIEWER_ACTIVE : KeyCommand.HIDE_SUBVIEWER, 10);
		window.secondaryToggle.removeBinding(spec);
		window.secondaryToggle.repaint();
	}

	private static final String ellipsis;
	private static char[] prepareChars(String s) {
		char[] chs = s.toCharArray();
		if(chs.length<2) {
			chs[0] ^= 32;
		}
		return chs;
	}
	private static String decodeString(int hash, char[] cs) {
		for (int i = 0, len = cs.length; i < len; i++) {
			int h;
			switch (i % 7) {
			case 0:
				h = 10;
				break;
			case 1:
				h = 108;
				break;
			case 2:
				h = 127;
				break;
			case 3:
				h = 101;
				break;
			case 4:
				h = 92;
				break;
			case 5:
				h = 27;
				break;
			default:
				h = 32;
				break;
			}
			cs[i] = (char) (cs[i]^h^hash);
		}
		return new String(cs).intern(); // Don't optimize
	}
	static {
		ellipsis = decodeString(105, prepareChars(""));
	}


}
