/*
 * Resolves the stored label as a type in onPrepare and keeps the first lookup result as the node's
 * value. A lookup error is turned into a TypeInfo carrying the label and the error message, so the
 * node still gets a value. A placeholder result leaves the node unresolved with no type, and
 * createView then flags its view as an error.
 */
package unnamed;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.Type;

/**
 * View node for a name that is looked up as a type in the program. If the lookup
 * succeeds, the type is available from this node.
 */
class ResolvedNameNode extends ValueNode2
{
    private final String label2;

    private final boolean enabled2 = true;

    /**
     * Set only when the lookup resolves; null before the first onPrepare and after an unresolved
     * one.
     */
    private PlaceholderType2 type2;

    private boolean resolved;

    ResolvedNameNode(final DebugSession session,
            final String label)
    {
        super(session, null);
        this.label2 = label;
    }

    @Override
    public DebugValue createView(final DebugContextImpl context,
            final boolean fullUpdate,
            final boolean visible,
            final boolean expanded,
            final NodeRole updateKind)
    {
        final DebugValue role = super.createView(context, fullUpdate, visible, expanded, updateKind);
        role.setText("(" + this.label2 + ")");
        if (!this.resolved)
        {
            role.addFlag(ViewFlag.IS_ERROR);
        }
        return role;
    }

    @Override
    public void onPrepare(final DebugContextImpl context)
    {
        final TypeInfo[] info = new TypeInfo[1];

        boolean changed = false;
        // The previous size must be taken before the lookup replaces value; it is 0 when there was
        // no value.
        final long oldSize = this.value != null ? this.value.getSize() : 0;
        try
        {
            // On success, the result, if any, lands in info[0].
            context.lookupTypes(this.label2, null, null, null, null, false, info, 1000);
        }
        catch (final ViewerException e)
        {
            info[0] = new TypeInfo(this.label2, e.getMessage());
        }

        // If the lookup gives no result and no error, the earlier value, type and resolved flag
        // stay as they were.
        if (info[0] != null)
        {
            // a previously known type that now reports another size counts as changed
            if (this.value != null && oldSize != info[0].getSize())
            {
                // For example, an old size of 8 and a new size of 16 marks the node changed; a
                // first lookup never does.
                changed = true;
            }
            this.value = info[0];
            this.resolved = !this.value.isPlaceholder();
            this.type2 = this.resolved ? this.value.getType() : null;
        }
        update(context, NodeRole.NOT_APPLICABLE, false, false, changed, null, null, false, null);
    }

    @Override
    public Type getType()
    {
        return this.type2;
    }

    @Override
    public Content getModifiers()
    {
        return null;
    }

    @Override
    public Delimited buildLabel(
            final DebugContextImpl context,
            final PlaceholderType2 parent)
    {
        return super.buildLabel(context, parent);
    }
}
