/*
 * Adds expired and pinned checks to a timestamped item's owner, key and times.
 */
package unnamed;

public interface ExpirableItem extends TimestampedItem {

    public boolean isExpired();

    public boolean isPinned();
}
