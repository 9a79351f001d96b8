package unnamed;

/**
 * A node of a parsed source: its token kind, the line it starts on and its text.
 */
public interface ExprNode {
    int getKind();

    /**
     * Returns the line the node starts on.
     */
    int getName();

    String getText(char[] source);
}
