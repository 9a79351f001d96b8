package unnamed;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.LocalVariable;
import solsavo.viewer.jgrdi.Type;

/**
 * A simple wrapper exposing a {@link TypeInfo} as a {@link LocalVariable}.
 *
 */
public class LocalVariableAdapter implements LocalVariable
{
    private final TypeInfo node;

    private Type type;

    private boolean typeLoaded;

    private boolean argument;

    public LocalVariableAdapter(final TypeInfo node)
    {
        this.node = node;
    }

    /**
     * Two adapters are equal if:
     * <ul>
     * <li>{@code o} is an instance of {@code LocalVariableAdapter}, and
     * <li>they have the same hashcode, and
     * <li>they are the same instance or wrap the same or {@linkplain Object#equals(Object)
     * equal} objects.
     * </ul>
     */
    @Override
    public boolean equals(final Object o)
    {
        if (!(o instanceof LocalVariableAdapter))
        {
            return false;
        }
        final LocalVariableAdapter other = (LocalVariableAdapter) o;
        return other.hashCode() == hashCode()
                && (o == this || this.node == other.node || this.node.equals(other.node));
    }

    /**
     * Returns the name of this variable.
     */
    @Override
    public String getName()
    {
        return this.node.getName();
    }

    /**
     * Returns the object wrapped by this instance.
     */
    @Override
    public Object getNativeLocalVariable()
    {
        return this.node;
    }

    /**
     * Returns the type of this variable.
     */
    @Override
    public Type getType(final DebugContext context)
    {
        if (this.type != null)
        {
            return this.type;
        }
        this.type = this.node.getType();
        return this.type;
    }

    /**
     * Delegates to the wrapped object's hashcode.
     */
    @Override
    public int hashCode()
    {
        return this.node.hashCode();
    }

    /**
     * Returns whether the variable is an argument; the result is cached after the first
     * call.
     */
    @Override
    public boolean isArgument()
    {
        if (this.typeLoaded)
        {
            return this.argument;
        }
        this.argument = this.node.isInner();
        this.typeLoaded = true;
        return this.argument;
    }
}
