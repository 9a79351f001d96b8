/*
 * Adapts TreeNodeBase to Swing's TreeNode by casting the base class's children and parent to
 * TreeNode. createChild is overridden, so nodes that syncChildren creates are SwingTreeNodes too,
 * which keeps getChildAt's cast valid.
 */
package unnamed;

import java.util.Collections;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;

public class SwingTreeNode<T> extends TreeNodeBase<T> implements TreeNode {
    public SwingTreeNode(T userObject, SwingTreeNode<T> parent, boolean allowsChildren, boolean expanded) {
        super(userObject, parent, allowsChildren, expanded);
    }

    @Override
    public final Enumeration<? extends TreeNode> children() {
        // The raw cast is needed because an Enumeration of TreeNodeBase is not an Enumeration of ?
        // extends TreeNode. The enumeration walks the live children list.
        return (Enumeration) Collections.enumeration(children);
    }

    @Override
    public TreeNodeBase<T> createChild(T userObject, boolean allowsChildren, boolean expanded) {
        return new SwingTreeNode<>(userObject, this, allowsChildren, expanded);
    }

    @Override
    public TreeNode getChildAt(int childIndex) {
        return (TreeNode) this.getChildAt2(childIndex);
    }

    @Override
    public int getIndex(TreeNode node) {
        return this.indexOf(node);
    }

    @Override
    public TreeNode getParent() {
        return (TreeNode) this.getParent2();
    }
}
