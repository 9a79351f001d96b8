package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * A double click on a node of the variables tree runs the node's default action (its context menu's first
 * command).
 */
class MouseHandler extends MouseAdapter {
    private final ValueTree tree;

    MouseHandler(ValueTree tree) {
        this.tree = tree;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e) || tree.editor == null) {
            return;
        }
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path != null) {
            ViewNode2 uo = ValueTree.toNode((TreeNodeBase) path.getLastPathComponent()).getUserObject();
            if (uo != null) {
                tree.editor.performDefaultAction(tree, uo);
            }
        }
    }
}
