package unnamed;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * The selection of the variables tree: one node at a time, whose value the tree's controller is told of.
 */
class SelectionModel extends DefaultTreeSelectionModel {
    private final ValueTree tree;

    SelectionModel(ValueTree tree) {
        this.tree = tree;
        setSelectionMode(SINGLE_TREE_SELECTION);
    }

    @Override
    public void setSelectionPaths(TreePath[] paths) {
        super.setSelectionPaths(paths);
        TreePath path = getSelectionPath();
        if (path != null && tree.editor != null && path.getLastPathComponent() instanceof TreeNodeBase<?> node
                && node.getUserObject() instanceof ViewNode2 uo) {
            tree.editor.selectNode(uo);
        }
    }
}
