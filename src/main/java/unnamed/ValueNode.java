package unnamed;

/**
 * A node of the variables tree with two actions of its own, drawn as icons at the start of its row.
 */
public interface ValueNode extends ViewNode2 {
    boolean isFirstActionEnabled();

    boolean isSecondActionEnabled();
}
