/*
 * Implements SourceRange by forwarding each start and end query to the wrapped scope. The
 * no-argument constructor leaves source null, so it must be assigned before any query.
 */
package unnamed;

class DelegatingSource implements SourceRange {

    protected Scope2<?> source;

    DelegatingSource() {}

    DelegatingSource(Scope2<?> source) {
        this.source = source;
    }

    @Override
    public int getStartLine() {
        return this.source.getStartLine();
    }

    @Override
    public ExprNode getStartLocation() {
        return this.source.getStartLocation();
    }

    @Override
    public int getEndLine() {
        return this.source.getEndLine();
    }

    @Override
    public ExprNode getEndLocation() {
        return this.source.getEndLocation();
    }
}
