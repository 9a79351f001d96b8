package unnamed;

import solsavo.viewer.jgrdi.Type;

/**
 * View node for a value whose type is taken from its type information.
 */
class ArrayNode extends ValueNode2
{
    /** The type of the wrapped value. */
    private final PlaceholderType2 elementType;

    private static final String[] STRINGS;

    // decodes the packed string table of this class
    static
    {
        final String[] decoded = new String[3];
        int count = 0;
        final String packed = "";
        final int packedLength = "".length();
        char partLength = '\u0003';
        int pos = -1;
        while (true)
        {
            pos++;
            decoded[count++] = decode(123, toChars(packed.substring(pos, pos + partLength)));
            if ((pos += partLength) >= packedLength)
            {
                break;
            }
            partLength = packed.charAt(pos);
        }
        STRINGS = decoded;
    }

    ArrayNode(final DebugSession session,
            final ValueNode2 parent,
            final TypeInfo value)
    {
        super(session, parent);
        this.value = value;
        this.elementType = this.value.getType();
    }

    @Override
    public boolean requestChildren(final DebugContextImpl context,
            final TreeNodeBase<ViewNode2> existingRoot,
            final boolean addToExisting,
            final boolean parentUpdateVisible)
    {
        if (this.value != null)
        {
            return super.requestChildren(context, existingRoot, addToExisting,
                    parentUpdateVisible);
        }
        if (this.elementType == null)
        { // type not set
            if (existingRoot != null)
            {
                existingRoot.removeAllChildren();
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean hasChildren()
    {
        return this.value != null;
    }

    @Override
    public DebugValue createView(final DebugContextImpl context,
            final boolean fullUpdate,
            final boolean visible,
            final boolean expanded,
            final NodeRole updateKind)
    {
        final DebugValue role = super.createView(context, fullUpdate, visible, expanded, updateKind);

        if (this.value == null)
        {
            role.setOptional(true);
            role.addModifier(Capability.CATEGORY_CREATE_INVOKE);
            role.addModifier(Capability.INVOKE);
            role.addModifier(Capability.CREATE);
            role.addModifier(Capability.CREATE_ARRAY);
            role.addModifier(Capability.TYPE_VIEW);
        }
        else role.setText(this.value.getSourcePath());
        return role;
    }

    @Override
    public Type getType()
    {
        return this.elementType;
    }

    @Override
    public String getTypeName(final DebugContextImpl context)
    {
        return this.elementType == null ? null : this.elementType.getName(context);
    }

    @Override
    public Content getModifiers()
    {
        if (this.value == null)
        {
            return null;
        }
        final String path = StringUtils.quote((CharSequence) this.value.getSourcePath());
        return new Content(STRINGS[0] + path + STRINGS[1]);
    }

    @Override
    public String getValueText(final PlaceholderType2 t)
    {
        return STRINGS[2];
    }

    @Override
    protected String getDisplayName()
    {
        if (this.value == null)
        {
            return null;
        }
        return super.getDisplayName();
    }

    private static char[] toChars(final String part)
    {
        final char[] chars = part.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x15;
        }
        return chars;
    }

    private static String decode(final int key, final char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            final int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 37;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 107;
                    break;
                case 4:
                    mask = 21;
                    break;
                case 5:
                    mask = 78;
                    break;
                default:
                    mask = 21;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
