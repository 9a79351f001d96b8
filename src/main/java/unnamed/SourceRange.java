package unnamed;

/** The lines and nodes where a piece of evaluated source starts and ends. */
interface SourceRange {
    int getStartLine();

    ExprNode getStartLocation();

    int getEndLine();

    ExprNode getEndLocation();
}
