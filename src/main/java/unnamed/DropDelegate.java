/*
 * Sends drag-over and drop events to the viewer's handler first; when there is no handler or it
 * declines, the event goes to the shared DropRouter, whose result is returned.
 */
package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

class DropDelegate implements DropListener {
	final OuterViewer viewer;

	DropDelegate(OuterViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public boolean dragOver(DropTargetDragEvent event) {
		return (viewer.handler!=null && viewer.handler.acceptDrag(event))
				|| DropRouter.getInstance().route(event);
	}

	@Override
	public boolean drop(DropTargetDropEvent event) {
		return (viewer.handler!=null && viewer.handler.acceptDrop(event))
				|| DropRouter.getInstance().route(event);
	}
}
