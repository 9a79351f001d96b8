package unnamed;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * A tree of the program's panels (variables, threads, tools), named for the keys and settings that it
 * keeps.
 */
public class BaseTree extends JTree {
    private static final long serialVersionUID = 1L;

    public BaseTree(String name) {
        setName(name);
    }

    public BaseTree(TreeModel model, String name) {
        super(model);
        setName(name);
    }

    public BaseTree(TreeNode root, String name) {
        super(root);
        setName(name);
    }

    /**
     * Brings the tree up to date with a context of a suspended thread; a tree that shows nothing of
     * such a context ignores it.
     */
    public void updateFromContext(DebugContext context) {
    }
}
