package unnamed;

import java.util.Collection;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**Adapts tree updates to a {@link JTree} and its model.*/
public class TreeNodeUpdater<T> implements TreeChangeListener<T> {
  private static final int[] indexBuffer = new int[1];
  private static final Object[] objectBuffer = new Object[1];
  

  private final DefaultTreeModel treeModel;
  private final JTree tree;
  private final Collection<? extends T> items;
  private final Map<? super T, ? super TreeNodeBase<T>> nodeMap;
  
  
  /**Initialize the callback with the associated tree and an optional set of items to update.
   *
   * @param treeModel_      The tree model.
   * @param tree_           The tree.
   * @param items_          An optional set of items to update.  If null, every changed node is updated.
   * @param nodeMap_        An optional map to populate with {@link TreeNodeBase} instances.*/
  public TreeNodeUpdater(DefaultTreeModel treeModel_, JTree tree_, Collection<? extends T> items_,
  Map<? super T, ? super TreeNodeBase<T>> nodeMap_) {
    treeModel = treeModel_;
    tree = tree_;
    items = items_;
    nodeMap = nodeMap_;
  }
  
  
  /**{@inheritDoc}*/
  @Override
  public void onStructureChanged(TreeNodeBase<T> node) {
    if(nodeMap != null) {
      nodeMap.put(node.getUserObject(), node);
    }

    if(items == null || items.contains(node.getUserObject())) {
      treeModel.nodeChanged((TreeNode) node);
    }
  }


  /**{@inheritDoc}*/
  @Override
  public void onNodeInserted(TreeNodeBase<T> parent, int i, TreeNodeBase<T> node) {
    if(nodeMap != null) {
      nodeMap.put(node.getUserObject(), node);
    }
    
    indexBuffer[0] = i;
    treeModel.nodesWereInserted((TreeNode) parent, indexBuffer);
    
    // Expand the node or selected leaf, if it was already expanded
    if(parent.isExpanded()) {
      TreePath p = new TreePath(treeModel.getPathToRoot((TreeNode) parent));
      
      boolean expanded = true;
      if(!tree.isExpanded(p)) {
        expanded = false;
        
        // Only expand when the parent's own parent is expanded or it is the root
        TreePath parentPath = p.getParentPath();
        if(parentPath == null || tree.isExpanded(parentPath)) {
          expanded = true;
          tree.expandPath(p);
        }
      }
      if(expanded && node.isExpanded()) {
        tree.expandPath(p.pathByAddingChild(node));
      }
    }
  }


  /**{@inheritDoc}*/
  @Override
  public void onNodeRemoved(TreeNodeBase<T> parent, int i, TreeNodeBase<T> node) {
    indexBuffer[0] = i;
    objectBuffer[0] = node;
    treeModel.nodesWereRemoved((TreeNode) parent, indexBuffer, objectBuffer);
  }


  /**{@inheritDoc}*/
  @Override
  public void onNodeReplaced(TreeNodeBase<T> parent, int i, TreeNodeBase<T> node) {
    if(nodeMap != null) {
      nodeMap.put(node.getUserObject(), node);
    }
    
    if(items == null || items.contains(node.getUserObject())) {
      treeModel.nodeChanged((TreeNode) node);
    }
  }
}
