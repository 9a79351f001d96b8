package unnamed;

/**
 * A type named in a parsed source.
 */
public interface TypeRef extends ExprNode {
}
