/*
 * Immutable record holding whether the mouse is inside the window, its position, and the currently
 * selected node and edge.
 */
package flgl;

import flgl.graph.Edge;
import flgl.graph.Node;
import flgl.util.DPoint3;

public record LayoutPositionEvent(
	boolean mouseInWindow,
	DPoint3 mousePosition,
	Node selectedNode,
	Edge selectedEdge
) {
}
