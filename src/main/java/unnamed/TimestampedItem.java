/*
 * Exposes an item's owning group, key, and creation and update times as longs.
 */
package unnamed;

public interface TimestampedItem {

    public GroupNode getOwner();

    public long getCreatedAt();

    public String getKey();

    public long getUpdatedAt();
}
