package unnamed;

import solsavo.viewer.jgrdi.Type;

/**
 * Value node holding one value which is shown as a fixed text.
 */
class ConstantNode extends ValueNode2
{
    private final String text;

    private final String altText;

    private final boolean parenthesized;

    private final PlaceholderType2 typeRef;

    private boolean active;

    ConstantNode(final DebugSession session,
            final TypeInfo value,
            final PlaceholderType2 type,
            final String text,
            final String altText,
            final boolean parenthesized)
    {
        super(session, null);
        this.value = value;
        this.typeRef = type;
        this.text = text;
        this.altText = altText;
        this.parenthesized = parenthesized;
        this.enabled = altText != null;
    }

    /**
     * Constructs and returns a {@link NodeRole} showing the alternative text, optionally
     * in parentheses, or the plain text if there is no alternative text.
     */
    @Override
    public DebugValue createView(final DebugContextImpl context,
            final boolean fullUpdate,
            final boolean visible,
            final boolean expanded,
            final NodeRole updateKind)
    {
        final DebugValue role = super.createView(context, fullUpdate, visible, expanded, updateKind);
        role.setText(this.altText == null ? this.text
                : (this.parenthesized ? ("(" + this.altText + ")") : this.altText));
        return role;
    }

    @Override
    public void onPrepare(final DebugContextImpl context)
    {
        update(context, NodeRole.NOT_APPLICABLE, false, false, this.active, null, null, false, null);
    }

    @Override
    public void reset()
    {
        this.active = false;
    }

    @Override
    public Type getType()
    {
        return this.typeRef;
    }

    @Override
    public Content getModifiers()
    {
        return null;
    }

    /**
     * Marks this node as active for the next update; {@link #reset()} clears the mark.
     */
    public void activate()
    {
        this.active = true;
    }
}
// class ConstantNode
