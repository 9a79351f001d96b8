package unnamed;

/**
 * Visitor interface for recursive operations.
 */
public interface TreeVisitor<T> {
    void visit(TreeNodeBase<T> node);
}
