package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/**
 * Hands the expansions of the variables tree to the tree, which loads a node's children before it opens.
 */
class ExpandGuard implements TreeWillExpandListener {
    private final ValueTree tree;

    ExpandGuard(ValueTree tree) {
        this.tree = tree;
    }

    @Override
    public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
        tree.onWillExpand(event);
    }

    @Override
    public void treeWillCollapse(TreeExpansionEvent event) {
        tree.onCollapsed(event);
    }
}
