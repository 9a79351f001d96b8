package flgl.graph;

import java.util.BitSet;

/**
 * A set of non-negative ints, such as the indices of a node's children, walked in ascending order with
 * {@link #first()} and {@link #next()}.
 */
public class IntSet {
    private final BitSet elements;
    private int current = -1;

    public IntSet() {
        elements = new BitSet();
    }

    /** A copy of the other set. */
    public IntSet(IntSet other) {
        elements = (BitSet) other.elements.clone();
    }

    public void includeElement(int element) {
        elements.set(element);
    }

    public void removeElement(int element) {
        elements.clear(element);
    }

    public boolean isElement(int element) {
        return element >= 0 && elements.get(element);
    }

    /** Returns the smallest element, or -1 when the set is empty, and starts the walk there. */
    public int first() {
        current = elements.nextSetBit(0);
        return current;
    }

    /** Returns the element after the one that {@link #first()} or the last call gave, or -1 at the end. */
    public int next() {
        if (current >= 0)
            current = elements.nextSetBit(current + 1);
        return current;
    }

    /** Returns the smallest element greater than the given one, or -1 when there is none. */
    public int searchNext(int element) {
        return elements.nextSetBit(Math.max(element + 1, 0));
    }

    public int numberOfElements() {
        return elements.cardinality();
    }
}
