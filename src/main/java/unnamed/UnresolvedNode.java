package unnamed;

import solsavo.viewer.jgrdi.Type;

/**
 * View node whose value is taken from the debug context before each update. While no
 * value is set, the node offers the create and invoke capabilities.
 */
class UnresolvedNode extends ValueNode2
{
    private PlaceholderType2 type3;

    private static final String[] STRINGS;

    // decodes the packed string table of this class
    static
    {
        final String[] decoded = new String[3];
        int count = 0;
        final String packed = "";
        final int packedLength = "".length();
        char partLength = '\u000b';
        int pos = -1;
        while (true)
        {
            pos++;
            decoded[count++] = decode(94, toChars(packed.substring(pos, pos + partLength)));
            if ((pos += partLength) >= packedLength)
            {
                break;
            }
            partLength = packed.charAt(pos);
        }
        STRINGS = decoded;
    }

    UnresolvedNode(final DebugSession session,
            final ValueNode2 root)
    {
        super(session, root);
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
        if (this.type3 == null)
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
            if (this.type3 != null)
            {
                role.setText(this.type3.getName(context));
            }
            role.setOptional(true);
            role.addModifier(Capability.CATEGORY_CREATE_INVOKE);
            role.addModifier(Capability.INVOKE);
            role.addModifier(Capability.CREATE);
            role.addModifier(Capability.CREATE_ARRAY);
            role.addModifier(Capability.TYPE_VIEW);
        }
        else
        {
            role.setText(STRINGS[2]);
        }
        return role;
    }

    @Override
    public Type getType()
    {
        return this.type3;
    }

    @Override
    public String getTypeName(final DebugContextImpl context)
    {
        return this.type3 == null ? null : this.type3.getName(context);
    }

    @Override
    public Content getModifiers()
    {
        return new Content(STRINGS[0]);
    }

    @Override
    public String getValueText(final PlaceholderType2 t)
    {
        return this.value == null ? STRINGS[1] : this.value.getTypeName();
    }

    @Override
    public boolean isEnabled()
    {
        return this.value != null;
    }

    @Override
    public void beforeUpdate(final DebugContextImpl context)
    {
        this.value = context.getValueInfo();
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
            chars[0] ^= 0x78;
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
                    mask = 62;
                    break;
                case 1:
                    mask = 32;
                    break;
                case 2:
                    mask = 45;
                    break;
                case 3:
                    mask = 27;
                    break;
                case 4:
                    mask = 41;
                    break;
                case 5:
                    mask = 88;
                    break;
                default:
                    mask = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
