package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/**
 * Takes drags and drops; each method tells whether it took the event.
 */
interface DropListener {
    boolean dragOver(DropTargetDragEvent event);

    boolean drop(DropTargetDropEvent event);
}
