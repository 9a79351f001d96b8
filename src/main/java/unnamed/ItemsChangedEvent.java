/*
 * Event from a ViewerController that reports changed items. It carries the new values, a history
 * tree of timestamped items, the selected item, the kind of update, and whether the values replace
 * the old ones. Each argument is stored as given and returned by its getter; history and selected
 * are transient, so they are left out if the event is serialized.
 */
package unnamed;

import java.util.Collection;

public class ItemsChangedEvent extends OwnedEvent {
  private final transient TreeNodeBase<TimestampedItem> history;
  private final Collection<? extends ExpirableItem> items;
  private final UpdateKind kind;
  private final boolean replace;
  private final transient TimestampedItem selected;

  public ItemsChangedEvent(
      ViewerController viewCon,
      TreeNodeBase<TimestampedItem> history,
      Collection<? extends ExpirableItem> vals,
      TimestampedItem selected,
      UpdateKind kind,
      boolean replace) {
    super(viewCon);
    this.history = history;
    items = vals;
    this.selected = selected;
    this.kind = kind;
    this.replace = replace;
  }

  public Collection<? extends ExpirableItem> getItems() {
    return items;
  }

  public UpdateKind getKind() {
    return kind;
  }

  public TreeNodeBase<TimestampedItem> getHistory() {
    return history;
  }

  public TimestampedItem getSelected() {
    return selected;
  }

  public boolean isReplace() {
    return replace;
  }
}
