package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.ThreadReference;

import java.util.List;

/**
 * Tree node representing a thread or a virtual thread.
 */
public final class ThreadNode implements ExpirableItem
{
    private final ThreadReference thread;
    private ThreadGroupNode parent;

    private boolean topLevel;

    private String description;
    private String name;

    private final long uniqueId;
    private final boolean virtual;
    private final long index;

    private static final String[] texts;

    static
    {
        final String[] decoded = new String[16];
        int count = 0;

        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u000e';
        int key = 12;
        boolean lastPart = false;
        int pos = -1;

        // Entries are length-prefixed chunks of two packed strings, each part with its own key
        while (true)
        {
            pos++;
            decoded[count++] = decode(key, toChars(packed.substring(pos, pos + chunkLength)));

            if ((pos += chunkLength) < packedLength)
            {
                chunkLength = packed.charAt(pos);
                continue;
            }

            if (lastPart)
            {
                break;
            }

            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0012';
            key = 4;
            lastPart = true;
            pos = -1;
        }

        texts = decoded;
    }

    /**
     * Instantiates this tree node.
     *
     * @param thread a JDI mirror representing a thread
     * @param index index of the thread
     */
    public ThreadNode(ThreadReference thread, long index)
    {
        this.thread = thread;
        this.index = index;

        uniqueId = JdiUtil.getUniqueId(this.thread);
        virtual = JdiUtil.isVirtual(this.thread);
    }

    /**
     * Returns a string representing the thread status.
     *
     * @param thread thread reference
     * @return thread status
     */
    private static String statusText(ThreadReference thread)
    {
        final int status = JdiUtil.getStatus(thread);

        if (status == ThreadReference.THREAD_STATUS_ZOMBIE)
            return texts[2];

        if (status == ThreadReference.THREAD_STATUS_RUNNING)
            return texts[13];

        if (status == ThreadReference.THREAD_STATUS_SLEEPING)
            return texts[6];

        if (status == ThreadReference.THREAD_STATUS_MONITOR)
            return texts[14];

        if (status == ThreadReference.THREAD_STATUS_WAIT)
            return texts[7];

        if (status == ThreadReference.THREAD_STATUS_NOT_STARTED)
            return texts[1];

        return texts[0];
    }

    /**
     * Returns a string describing the locks owned by the thread.
     *
     * @param thread thread reference
     * @return owned locks and the monitor the thread is waiting on, or an empty string if it owns none
     */
    private static String monitorText(ThreadReference thread)
    {
        final List<ObjectReference> monitors = JdiUtil.getOwnedMonitors(thread);

        if (monitors.isEmpty())
        {
            return "";
        }

        final StringBuilder monBuilder = new StringBuilder();

        for (int i = 0; i < monitors.size(); i++)
        {
            final ObjectReference monitor = monitors.get(i);
            if (i > 0)
            {
                monBuilder.append(" ");
            }

            monBuilder.append(JdiUtil.getUniqueId(monitor));
        }

        final ObjectReference waitingOn = JdiUtil.getWaitingOn(thread);

        if (waitingOn != null)
        {
            monBuilder.append(texts[4]);
            monBuilder.append(JdiUtil.getUniqueId(waitingOn));
            monBuilder.append("");
        }

        if (!monBuilder.isEmpty())
        {
            return texts[8] + monBuilder;
        }

        return "";
    }

    /**
     * @return internal JDI object representing this thread
     */
    public ThreadReference getThread()
    {
        return thread;
    }

    /**
     * @return parent thread group node
     */
    @Override
    public GroupNode getOwner()
    {
        return parent;
    }

    /**
     * @return {@code true} if the counter passed to the last refresh was absent or not positive
     */
    @Override
    public boolean isExpired()
    {
        return topLevel;
    }

    /**
     * Returns a human-readable description of the thread/virtual thread.
     *
     * @return description of the thread/virtual thread
     */
    @Override
    public String toString()
    {
        return description;
    }

    /**
     * Called when this tree node must be refreshed.
     *
     * @param parent parent group node to which this thread/virtual thread belongs
     * @param leaked counter checked for a positive value; {@code null} counts as not positive
     * @param lastSuspendReason reason of the last suspension or {@code null} if not available
     * @param locatableAdvancedOp selects the first note shown when the counter is absent or not positive
     * @param routineOp selects the second note shown when the counter is absent or not positive
     * @return {@code true} if this tree node changed its representation
     */
    public boolean refresh(ThreadGroupNode parent, Counter leaked, SuspendReason lastSuspendReason,
        boolean locatableAdvancedOp, boolean routineOp)
    {
        topLevel = leaked == null || leaked.getValue() <= 0;

        this.parent = parent;
        this.name = JdiUtil.getThreadName(thread);

        final StringBuilder descBuilder = new StringBuilder(name);
        descBuilder.append(texts[15]).append(uniqueId).append(')').append(texts[3]).append(statusText(thread));
        descBuilder.append("");

        if (!topLevel)
        {
            if (lastSuspendReason != null && lastSuspendReason != SuspendReason.NOT_SUSPENDED_BY_EVENT)
            {
                descBuilder.append(texts[12]).append(lastSuspendReason).append("");
            }
            else
            {
                descBuilder.append(JdiUtil.isSuspended(thread) ? texts[10] : texts[5]);
            }
        }
        else
        {
            if (locatableAdvancedOp)
            {
                descBuilder.append(texts[11]);
            }
            else if (routineOp)
            {
                descBuilder.append(texts[9]);
            }
        }

        final String purpose = monitorText(thread);
        if (!purpose.isEmpty())
        {
            descBuilder.append(" ").append(purpose);
        }

        final String newDescription = descBuilder.toString();
        final boolean representationChanged = !newDescription.equals(description);
        description = newDescription;

        return representationChanged;
    }
    /**
     * @return name of this thread or virtual thread, as provided by JDI
     */
    @Override
    public String getKey()
    {
        return name;
    }

    /**
     * @return unique identifier of the thread
     */
    @Override
    public long getCreatedAt()
    {
        return uniqueId;
    }

    /**
     * @return {@code true} if the thread is virtual
     */
    @Override
    public boolean isPinned()
    {
        return virtual;
    }

    /**
     * @return index passed to the constructor
     */
    @Override
    public long getUpdatedAt()
    {
        return index;
    }

    private static char[] toChars(String s)
    {
        final char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x34;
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
                    mask = 43;
                    break;
                case 1:
                    mask = 102;
                    break;
                case 2:
                    mask = 116;
                    break;
                case 3:
                    mask = 82;
                    break;
                case 4:
                    mask = 103;
                    break;
                case 5:
                    mask = 56;
                    break;
                default:
                    mask = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
