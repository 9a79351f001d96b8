/*
 * Records expand and collapse of ThreadTree nodes into each TreeNodeBase's expanded flag, and
 * skips the update while the tree's rebuilding flag is set.
 */
package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

class TreeExpansionHandler implements TreeWillExpandListener {
  final ThreadTree tree;

  TreeExpansionHandler(ThreadTree paramThreadTree) {
    this.tree = paramThreadTree;
  }

  @Override
  public void treeWillCollapse(TreeExpansionEvent paramTreeExpansionEvent) throws ExpandVetoException {
    // While rebuilding, the stored flag is left unchanged; neither method throws
    // ExpandVetoException, so expansion or collapse always proceeds.
    if (this.tree.rebuilding)
      return;

    // The cast requires every expanded or collapsed node to be a TreeNodeBase, or a
    // ClassCastException is thrown.
    TreeNodeBase treeNodeBase1 = (TreeNodeBase)paramTreeExpansionEvent.getPath().getLastPathComponent();

    treeNodeBase1.setExpanded(false);
  }

  @Override
  public void treeWillExpand(TreeExpansionEvent paramTreeExpansionEvent) throws ExpandVetoException {
    if (this.tree.rebuilding)
      return;

    TreeNodeBase treeNodeBase1 = (TreeNodeBase)paramTreeExpansionEvent.getPath().getLastPathComponent();

    treeNodeBase1.setExpanded(true);
  }
}
