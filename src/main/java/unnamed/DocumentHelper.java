/*
 * Declares the callbacks a document window's helper supplies: drag-and-drop acceptance and
 * completion, viewer refresh, selection changes, change and file-name queries, message display,
 * and subviewer and option-checkbox state.
 */
package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

public interface DocumentHelper {

	boolean acceptDrag(DropTargetDragEvent e);

	boolean acceptDrop(DropTargetDropEvent e);

	void refreshViewer();

	void onSelectionChanged(ViewerController oldSelection,
			ViewerController newSelection);

	void onDrop(DropTargetDropEvent e);

	boolean hasChanges();

	String getFileName();

	void showMessages(String message, String details, boolean error);

	void markModified();

	void setFileNameOverride(String name);

	void syncOptionCheckBox();

	void setSubviewerVisible(boolean b);
}
