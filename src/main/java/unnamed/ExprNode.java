package unnamed;

/**
 * A node of a parsed source: its token kind, its first and last offset, the line it starts on and its text.
 */
public interface ExprNode {
    int getKind();

    int getStart();

    int getEnd();

    /**
     * Returns the line the node starts on.
     */
    int getName();

    String getText(char[] source);
}
