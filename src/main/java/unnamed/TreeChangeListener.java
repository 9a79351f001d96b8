/*
 * Receives the edits that TreeNodeBase.syncChildren and replaceWith make, each with the parent and
 * the child index involved.
 */
package unnamed;

/**
 * Callbacks for changes to tree structure.
 */
public interface TreeChangeListener<T> {
    void onStructureChanged(TreeNodeBase<T> node);

    void onNodeInserted(TreeNodeBase<T> parent, int index, TreeNodeBase<T> node);

    void onNodeRemoved(TreeNodeBase<T> parent, int index, TreeNodeBase<T> node);

    void onNodeReplaced(TreeNodeBase<T> parent, int index, TreeNodeBase<T> node);
}
