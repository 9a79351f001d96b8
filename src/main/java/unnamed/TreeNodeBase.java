/*
 * Generic tree node that keeps an ordered child list and a map from user object to child. Every
 * add, insert and remove method here updates both. syncChildren makes this node's children mirror
 * another tree: it matches children by user object equality, recurses into matched pairs, creates
 * missing children through createChild and removes extra ones. It reports each edit to an optional
 * TreeChangeListener. copy and replaceWith are built on syncChildren.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeNodeBase<T> {
    /**
     * Public and mutable; editing it directly, or through getChildren, bypasses childIndex and
     * leaves findChild and syncChildren out of step.
     */
    public List<TreeNodeBase<T>> children;
    private T userObject;
    /**
     * Fixed at construction; adding a node under another parent does not change it.
     */
    private final TreeNodeBase<T> parent;
    /**
     * Keyed by user object, so children with equal user objects share one entry, which holds the
     * last one put.
     */
    private final Map<T, TreeNodeBase<T>> childIndex;
    private final boolean allowsChildren;
    private boolean expanded;

    public TreeNodeBase(T userObject, TreeNodeBase<T> parent, boolean allowsChildren, boolean expanded) {
        this.userObject = userObject;
        this.parent = parent;
        this.allowsChildren = allowsChildren;
        this.expanded = expanded;
        children = new ArrayList<>();
        childIndex = new HashMap<>();
    }

    public final void addChild(TreeNodeBase<T> child) {
        children.add(child);
        childIndex.put(child.userObject, child);
    }

    public final void insertChild(TreeNodeBase<T> child, int index) {
        children.add(index, child);
        childIndex.put(child.userObject, child);
    }

    /**
     * Step one walks the current children. Each child with an equal user object in from adopts
     * from's instance, is reported as replaced, and has its position recorded; every child then
     * recurses, with null when it has no match. Recursing with null leaves removeMutation true and
     * removes all of that child's descendants. Next, children from lacks are inserted, and
     * children that from does not contain are removed.
     */
    public final void syncChildren(TreeNodeBase<T> from, TreeChangeListener<T> listener) {
        int oldCount = children.size();
        boolean removeMutation = true;
        if (from != null) {
            Map<T, Integer> oldIndexMap = new HashMap<>();

            for (int childIdx = 0; childIdx < children.size(); ++childIdx) {
                TreeNodeBase<T> child = children.get(childIdx);
                TreeNodeBase<T> oldNode = from.childIndex.get(child.userObject);
                if (oldNode != null) {
                    child.userObject = oldNode.userObject;
                    if (listener != null) {
                        listener.onNodeReplaced(this, childIdx, child);
                    }
                    oldIndexMap.put(oldNode.userObject, childIdx);
                }

                child.syncChildren(oldNode, listener);
            }

            // mapMutated is true when from has children that were not matched, so something must
            // be inserted. removeMutation is true when this node has unmatched children, so
            // something must be removed.
            boolean mapMutated = from.children.size() > oldIndexMap.size();
            removeMutation = children.size() > oldIndexMap.size();
            // Whether the matched children appear in the same relative order in both lists
            boolean inOrder = mapMutated;
            if (inOrder) {
                // The matched children are visited in from's order, and their positions here must
                // strictly increase. For example, this [C, A] with from [A, B, C] yields positions
                // 1 then 0, so inOrder becomes false.
                int lastIdx = -1;

                for (int fromIdx = 0; fromIdx < from.children.size(); ++fromIdx) {
                    Integer idx = oldIndexMap.get(from.children.get(fromIdx).userObject);
                    if (idx != null) {
                        if (idx <= lastIdx) {
                            inOrder = false;
                            break;
                        }

                        lastIdx = idx;
                    }
                }
            }

            // Merges backward through both lists, inserting each missing child of from right after
            // the current matched position, so new nodes land in from's order. For example, this
            // [A, C] with from [A, B, C]: C matches C, then B is inserted at 1, giving [A, B, C].
            if (mapMutated && inOrder && !from.children.isEmpty()) {
                int i = children.size() - 1;

                for (int j = from.children.size() - 1; j >= 0; ) {
                    while (i >= 0 && !oldIndexMap.containsKey(children.get(i).userObject)) {
                        --i;
                    }

                    // Inserts from's child j until position i holds an equal user object. Once i
                    // drops below 0, every remaining child of from goes in at index 0.
                    while (j >= 0 && (i < 0 || !children.get(i).userObject.equals(from.children.get(j).userObject))) {
                        TreeNodeBase<T> oldChild = from.children.get(j);
                        int insertAt = i + 1;
                        TreeNodeBase<T> newChild = createChild(oldChild.userObject, oldChild.getAllowsChildren(), oldChild.expanded);
                        addChildAt(newChild, insertAt);
                        if (listener != null) {
                            listener.onNodeInserted(this, insertAt, newChild);
                        }

                        newChild.syncChildren(oldChild, listener);
                        --j;
                    }

                    if (j < 0) {
                        break;
                    }

                    // Steps past runs of equal user objects in both lists together.
                    while (j >= 0 && i >= 0 && children.get(i).userObject.equals(from.children.get(j).userObject)) {
                        --j;
                        --i;
                    }

                    if (j < 0) {
                        break;
                    }
                }

                // The removal loop then scans the whole grown list. Inserted children carry user
                // objects from from, so they survive it.
                oldCount = children.size();
            } else if (mapMutated) {
                for (TreeNodeBase<T> oldChild : from.children) {
                    TreeNodeBase<T> replacement = childIndex.get(oldChild.userObject);
                    if (replacement == null) {
                        replacement = createChild(oldChild.userObject, oldChild.getAllowsChildren(), oldChild.expanded);
                        addChild(replacement);
                        if (listener != null) {
                            listener.onNodeInserted(this, children.size() - 1, replacement);
                        }

                        replacement.syncChildren(oldChild, listener);
                    }
                }
            }
        }

        // Scans from the end, so removing one child does not shift the indices still to be
        // visited. The index passed to onNodeRemoved is the position at removal time.
        if (removeMutation) {
            for (int i = oldCount - 1; i >= 0; --i) {
                TreeNodeBase<T> child = children.get(i);
                if (from == null || !from.childIndex.containsKey(child.userObject)) {
                    children.remove(i);
                    childIndex.remove(child.userObject);
                    if (listener != null) {
                        listener.onNodeRemoved(this, i, child);
                    }
                }
            }
        }
    }

    /**
     * Builds a detached root with a null parent that shares this node's user objects. Because the
     * copy starts with no children, syncChildren recreates every descendant through the copy's
     * createChild.
     */
    public final TreeNodeBase<T> copy() {
        TreeNodeBase<T> copy = new TreeNodeBase<>(userObject, null, allowsChildren, expanded);
        copy.syncChildren(this, null);
        return copy;
    }

    /**
     * Unlike syncChildren, this needs a non-null listener. The root change is reported with a null
     * parent and index 0 before the children are synced.
     */
    public final void replaceWith(TreeNodeBase<T> newRoot, TreeChangeListener<T> listener) {
        setUserObject(newRoot.getUserObject());
        listener.onNodeReplaced(null, 0, this);
        syncChildren(newRoot, listener);
    }

    public TreeNodeBase<T> createChild(T userObject, boolean allowsChildren, boolean expanded) {
        return new TreeNodeBase<>(userObject, this, allowsChildren, expanded);
    }

    public final boolean getAllowsChildren() {
        return allowsChildren;
    }

    public final int getChildCount() {
        return children.size();
    }

    public final int indexOf(Object child) {
        return ClassNames.indexOf(children, child);
    }

    public final TreeNodeBase<T> getChildAt2(int index) {
        return children.get(index);
    }

    public final T getUserObject() {
        return userObject;
    }

    public final TreeNodeBase<T> getParent2() {
        return parent;
    }

    public final TreeNodeBase<T> findChild(T userObject) {
        return childIndex.get(userObject);
    }

    /**
     * Same as insertChild. The child's parent is whatever it was given at construction; this
     * method does not set it.
     */
    public final void addChildAt(TreeNodeBase<T> child, int index) {
        children.add(index, child);
        childIndex.put(child.userObject, child);
    }

    public final boolean isExpanded() {
        return expanded;
    }

    public final boolean isLeaf() {
        return children.isEmpty();
    }

    /**
     * Visits in depth-first pre-order: the node itself, then each subtree in child order.
     */
    public final void accept(TreeVisitor<T> tree) {
        tree.visit(this);

        for (TreeNodeBase<T> child : children) {
            child.accept(tree);
        }
    }

    public final TreeNodeBase<T> removeChildAt(int index) {
        TreeNodeBase<T> child = children.get(index);
        children.remove(index);
        childIndex.remove(child.userObject);
        return child;
    }

    public final void removeChild(TreeNodeBase<T> child) {
        // Throws IndexOutOfBoundsException when the child is not present, because List.indexOf
        // returns -1.
        removeChildAt(children.indexOf(child));
    }

    public final void removeAllChildren() {
        children.clear();
        childIndex.clear();
    }

    /**
     * Re-keys this node in its parent's map so findChild keeps working. The old key has to be
     * removed before the field is overwritten.
     */
    public final void setUserObject(T userObject) {
        if (this.parent != null) {
            parent.childIndex.remove(this.userObject);
            parent.childIndex.put(userObject, this);
        }

        this.userObject = userObject;
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<TreeNodeBase<T>> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        return userObject == null ? "" : userObject.toString();
    }

    /**
     * Compares against a snapshot to detect a change at this level. The recursion uses |=, so
     * every subtree is sorted even after a change is found. Sorting does not touch childIndex,
     * because no keys change.
     */
    public boolean sortRecursively(Comparator<T> comparator) {
        Collection<TreeNodeBase<T>> unsortedChildren = new ArrayList<>(children);
        children.sort((o1, o2) -> comparator.compare(o1.userObject, o2.userObject));
        boolean sorted = !unsortedChildren.equals(children);

        for (TreeNodeBase<T> child : children) {
            sorted |= child.sortRecursively(comparator);
        }

        return sorted;
    }
}
