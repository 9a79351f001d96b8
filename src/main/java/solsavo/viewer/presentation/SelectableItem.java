package solsavo.viewer.presentation;

/**
 * An item that the user may choose to show: its name and whether it shows now.
 */
class SelectableItem {
    final String name;
    final boolean visible;

    SelectableItem(String name, boolean visible) {
        this.name = name;
        this.visible = visible;
    }
}
