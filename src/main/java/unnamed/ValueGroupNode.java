package unnamed;

/**
 * A node of the variables tree that groups other values.
 */
public interface ValueGroupNode extends ViewNode2 {
}
