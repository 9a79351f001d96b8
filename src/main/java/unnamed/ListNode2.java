/*
 * Lists either all members, the constructors or the methods of the debug context and hands that
 * list to the session, which loads it as this node's children. Which list is used depends on
 * useAllMembers first, then useConstructors. The label comes from the same flags plus flagged.
 * requestChildren builds the label and stores it, and buildLabel only returns that stored label,
 * so it reflects the most recent requestChildren call. The node reports no children, is never
 * enabled and has an empty display name.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * View node listing either all members, the constructors or the methods taken from the
 * debug context.
 */
final class ListNode2 extends ValueNode2
{
    /**
     * {@code true} if all members should be listed.
     */
    private final boolean useAllMembers;

    /**
     * Chooses constructors over methods, but only when useAllMembers is false.
     */
    private final boolean useConstructors;

    /**
     * When set and useAllMembers is false, selects the label STRINGS[1] instead of the constructor
     * or method label; it does not change which members are listed.
     */
    boolean flagged;

    private final DebugSession session;

    private static final String[] STRINGS;

    // decodes the two packed string tables of this class
    static
    {
        final String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u001a';
        int pos = -1;
        // Each part is read from pos + 1 for partLength chars; the char right after it holds the
        // next part's length, and reading stops once pos reaches the end.
        while (true)
        {
            pos++;
            decoded[count++] = decode(20, toChars(packed.substring(pos, pos + partLength)));
            if ((pos += partLength) >= packedLength)
            {
                break;
            }
            partLength = packed.charAt(pos);
        }
        // The second table keeps filling decoded from the current count, so its entries follow
        // those of the first table.
        packed = "";
        packedLength = "".length();
        partLength = '\t';
        pos = -1;
        while (true)
        {
            pos++;
            decoded[count++] = decode(32, toChars(packed.substring(pos, pos + partLength)));
            if ((pos += partLength) >= packedLength)
            {
                break;
            }
            partLength = packed.charAt(pos);
        }
        STRINGS = decoded;
    }

    ListNode2(final DebugSession session,
            final ValueNode2 root, final boolean useAllMembers, final boolean constructors)
    {
        super(session, root);
        this.session = session;
        this.useAllMembers = useAllMembers;
        this.useConstructors = constructors;
    }

    @Override
    public boolean requestChildren(final DebugContextImpl context,
            final TreeNodeBase<ViewNode2> existingRoot, final boolean addToExisting,
            final boolean parentUpdateVisible)
    {
        final List<ViewNode2> members;
        String noMsg = "";

        // Without a context nothing can be listed, so an empty list is loaded and a message is
        // added to the label.
        if (context == null)
        {
            members = Collections.emptyList();
            noMsg = STRINGS[0];
        }
        else
        {
            members = this.useAllMembers ? context.getAllMembers()
                    : this.useConstructors ? context.getConstructors() : context.getMethods();
        }
        // The label has the precedence useAllMembers, then flagged, then useConstructors, with the
        // method label as the fallback.
        final String listLabel = this.useAllMembers ? STRINGS[3]
                : this.flagged ? STRINGS[1] : this.useConstructors ? STRINGS[4] : STRINGS[2];
        // The label is set before loading so that buildLabel can return it; noMsg is appended
        // after one space only when it is not empty.
        setLabel(new Delimited(listLabel + (noMsg.isEmpty() ? "" : (" " + noMsg))));
        return this.session.loadChildren(context, this, existingRoot, members, members, addToExisting, null,
                parentUpdateVisible, true, false, null, AccessLevel.CLASS);
    }

    @Override
    public boolean hasChildren()
    {
        return false;
    }

    @Override
    public Delimited buildLabel(final DebugContextImpl context,
            final PlaceholderType2 parent)
    {
        // Ignores both arguments and returns the label last stored by requestChildren.
        return getLabel();
    }

    @Override
    public boolean isEnabled()
    {
        return false;
    }

    @Override
    protected String getDisplayName()
    {
        return "";
    }

    /**
     * Only a one-char part is altered here; longer parts go to decode unchanged.
     */
    private static char[] toChars(final String part)
    {
        final char[] chars = part.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x5a;
        }
        return chars;
    }

    /**
     * XORs each char with the key combined with a mask chosen by its position modulo 7, then
     * interns the result so equal strings share one instance.
     */
    private static String decode(final int key, final char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            final int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 119;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 99;
                    break;
                case 3:
                    mask = 48;
                    break;
                case 4:
                    mask = 91;
                    break;
                case 5:
                    mask = 51;
                    break;
                default:
                    mask = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
