/*
 * Visitor with one overload for each node kind, each given the controller.
 */
package unnamed;

public interface NodeVisitor {

    void visit(ValueNode node, ViewerController controller);

    void visit(ValueGroupNode node, ViewerController controller);

}
