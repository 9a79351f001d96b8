/*
 * Thin BaseTree subclass; its three constructors pass a name, plus an optional model or root node,
 * straight to BaseTree.
 */
package solsavo.tool;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import unnamed.BaseTree;

/**
 * A tool tree.
 */
public class TTTree extends BaseTree {
	public TTTree(String name) {
		super(name);
	}
	
	public TTTree(TreeModel model, String name) {
		super(model, name);
	}
	
	public TTTree(TreeNode node, String name) {
		super(node, name);
	}
}
