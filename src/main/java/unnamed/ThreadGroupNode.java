package unnamed;

import com.sun.jdi.ThreadGroupReference;

/**
 * Thread group node represents a group of threads or nested thread groups.
 */
public final class ThreadGroupNode implements GroupNode
{
    private final ThreadGroupReference group;
    private final ThreadGroupNode parent;
    private final String description;
    private final String name;

    private final long uniqueId;
    private final long index;

    private static final String labelSeparator = decode(0x3c, toChars(""));

    /**
     * Instantiates this thread group node.
     *
     * @param group JDI thread group
     * @param parent parent thread group node
     * @param index index of the thread group
     */
    public ThreadGroupNode(ThreadGroupReference group, ThreadGroupNode parent, long index)
    {
        this.group = group;
        this.parent = parent;
        this.index = index;

        name = JdiUtil.getThreadGroupName(group);
        uniqueId = JdiUtil.getUniqueId(group);

        description = name + labelSeparator + uniqueId + "";
    }

    /**
     * Returns a JDI representation of the thread group.
     *
     * @return internal JDI object
     */
    public ThreadGroupReference getGroup()
    {
        return group;
    }

    /**
     * @return parent thread group
     */
    @Override
    public GroupNode getParent()
    {
        return parent;
    }

    /**
     * @return name of the thread group and its unique identifier
     */
    @Override
    public String toString()
    {
        return description;
    }

    /**
     * @return name of this thread group
     */
    @Override
    public String getName()
    {
        return name;
    }

    /**
     * @return unique identifier of this thread group
     */
    @Override
    public long getUniqueId()
    {
        return uniqueId;
    }

    /**
     * @return index passed to the constructor
     */
    @Override
    public long getIndex()
    {
        return index;
    }

    private static char[] toChars(String s)
    {
        final char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x4a;
        }
        return chars;
    }

    private static String decode(int key, char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            final int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 92;
                    break;
                case 1:
                    mask = 120;
                    break;
                case 2:
                    mask = 55;
                    break;
                case 3:
                    mask = 92;
                    break;
                case 4:
                    mask = 43;
                    break;
                case 5:
                    mask = 30;
                    break;
                default:
                    mask = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
