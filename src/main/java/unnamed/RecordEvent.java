package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecordEvent extends FileEvent {
  private final EntryOwner owner;
  private final List<RecordEntry> items;
  private final boolean recursive;

  public RecordEvent(String source, List<? extends RecordEntry> items, EntryOwner owner, boolean recursive) {
    super(source);
    this.items = new ArrayList<>(items);
    this.owner = owner;
    this.recursive = recursive;
  }

  public List<RecordEntry> getItems() {
    return Collections.unmodifiableList(items);
  }

  public EntryOwner getOwner() {
    return owner;
  }

  public boolean isRecursive() {
    return recursive;
  }
}
