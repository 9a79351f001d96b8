/*
 * A list of selectable items together with the selected one.
 */
package unnamed;

import java.util.List;

record ItemSelection(List<SelectableItem> items, SelectableItem selected) {
}
