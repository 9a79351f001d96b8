package unnamed;

/**
 * A case of a switch in a parsed source.
 */
public interface SwitchCase extends ExprNode {
}
