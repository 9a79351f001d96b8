/*
 * Evaluator that adds a name to the context registry's loadedNames set or removes it, as chosen by
 * the remove flag fixed at construction. Each path returns null as its EvalResult, and a null key
 * leaves the set untouched.
 */
package unnamed;

public class SetUpdateAction extends Evaluator {
    private final String key;
    final ExpressionContext context;
    private final boolean remove;

    public SetUpdateAction(ExpressionContext context, String key, boolean remove) {
        this.context = context;
        this.key = key;
        this.remove = remove;
    }

    @Override
    public EvalResult evaluate() throws EvalException {
        // Checked first, so a null key is never passed to the set.
        if (this.key == null) {
            return null;
        }
        if (this.remove) {
            // Removing a name that is not in the set, or adding one that already is, leaves the
            // HashSet unchanged.
            this.context.registry.loadedNames.remove(this.key);
            return null;
        }
        this.context.registry.loadedNames.add(this.key);
        return null;
    }
}
