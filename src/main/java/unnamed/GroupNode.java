package unnamed;

/**
 * A group in the debugger's threads tree (a thread group), to which threads and other groups belong.
 */
public interface GroupNode {
    /** The group this one belongs to, or null for the top group. */
    GroupNode getParent();

    String getName();

    /** A number that tells this group apart from the others in the debuggee. */
    long getUniqueId();

    /** The place of the group among its parent's. */
    long getIndex();
}
