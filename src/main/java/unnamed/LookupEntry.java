package unnamed;

/**
 * An entry of a switch's lookup table in a parsed source.
 */
public interface LookupEntry extends ExprNode {
}
