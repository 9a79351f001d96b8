package unnamed;

/**
 * A favourite: its name and its target (a path or a URI).
 */
public class BookmarkItem {
    final String name;
    final String target;

    public BookmarkItem(String name, String target) {
        this.name = name;
        this.target = target;
    }

    public String getName() {
        return name;
    }

    /** The text of the favourite's menu item: its name. */
    public String getLabel() {
        return name;
    }

    public String getTarget() {
        return target;
    }

    /** The action command of the favourite's menu item: its target. */
    public String getCommand() {
        return target;
    }

    @Override
    public String toString() {
        return name;
    }
}
