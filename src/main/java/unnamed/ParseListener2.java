package unnamed;

/**
 * Told by {@link SourceParser} the places of what it reads in a markup document.
 */
public interface ParseListener2 {
    void onEndToken(int start, int end);

    void onEqualsToken(int start, int end);

    void onListEntry(int start, int end);

    void onGroupStart(int start);

    void onGroupEnd(int end);

    void onDirective(int start, int subsetStart, int subsetEnd, int end);

    void onDeclaration(int start, int end, boolean topLevel);

    void onContent(int start, int end);

    void onHeaderDefinition(int start, int end);
}
