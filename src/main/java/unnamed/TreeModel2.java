package unnamed;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The model of the variables tree over its {@link SwingTreeNode}s: a node that may have children shows an
 * expand handle before they are loaded, and an edit in place has changed the node itself.
 */
class TreeModel2 extends DefaultTreeModel {
    private final ValueTree tree;

    TreeModel2(ValueTree tree, SwingTreeNode<ViewNode2> root) {
        super(root, true);
        this.tree = tree;
    }

    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
        nodeChanged((SwingTreeNode<?>) path.getLastPathComponent());
        tree.repaint();
    }
}
