/*
 * File event that carries a list of named files, their owning EntryManager and a recursive flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecordEvent extends FileEvent {
  private final EntryManager owner;
  private final List<NamedFile> items;
  private final boolean recursive;

  public RecordEvent(String source, List<? extends NamedFile> items, EntryManager owner, boolean recursive) {
    super(source);
    // Copies the list, so later changes to the caller's list do not show here; getItems hands out
    // a read-only view of this copy.
    this.items = new ArrayList<>(items);
    this.owner = owner;
    this.recursive = recursive;
  }

  public List<NamedFile> getItems() {
    return Collections.unmodifiableList(items);
  }

  public EntryManager getOwner() {
    return owner;
  }

  public boolean isRecursive() {
    return recursive;
  }
}
