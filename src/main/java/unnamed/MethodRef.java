package unnamed;

/**
 * A method declared in a parsed source: the node of its name, its access level and its return type.
 */
public interface MethodRef {
    ExprNode getReceiver();

    int getAccess();

    TypeRef getReturnType();
}
