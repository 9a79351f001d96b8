/*
 * Works out a mirror value lazily and keeps it only when a second check, itself run at most once,
 * allows reuse. Location queries pass straight through to the wrapped scope.
 */
package unnamed;

import com.sun.jdi.Type;

abstract class CachedSource extends DelegatingSource {
    abstract public MirrorValueBase compute() throws EvalException, ExpressionException;

    /**
     * compute() runs before the condition is asked. When the condition is false the value is
     * returned but not stored, so every later call computes again.
     */
    public MirrorValueBase getCachedValue() throws EvalException, ExpressionException {
        if (this.cached) {
            return this.cachedValue;
        }

        MirrorValueBase value = this.compute();
        if (this.getCachedCondition()) {
            this.cached = true;
            this.cachedValue = value;
        }

        return value;
    }

    public Type getType() {
        return this.type;
    }

    abstract public boolean computeCondition() throws ExpressionException;

    public boolean isDeferred() {
        return false;
    }

    public void setActive(boolean active) {

    }

    /**
     * computed is set before computeCondition runs, so if that throws, later calls return false
     * without retrying.
     */
    public boolean getCachedCondition() throws ExpressionException {
        if (this.computed) {
            return this.computedResult;
        }

        this.computed = true;

        this.computedResult = this.computeCondition();

        return this.computedResult;
    }

    protected void setType(Type type) {
        this.type = type;
    }

    CachedSource(Scope2<?> source) {
        super(source);
    }

    private boolean cached;
    private MirrorValueBase cachedValue;

    private boolean computed;
    private boolean computedResult;

    /**
     * Package-visible and set only through setType; it stays null until then.
     */
    Type type;
}
