/*
 * Builds the popup menu for a node in a value tree and sends clicks on its items back to the
 * owning ViewerController. createMenu collects entries in a flat list, with null entries placed
 * between groups and an ActionMenuItem wrapping a nested array for a submenu. It chooses the
 * groups from the node's Capability and ViewFlag sets, the owner's state and the static workbench
 * switch. The list becomes an ActionMenu carrying a ScopeEntry payload. Every item shares one
 * listener, which climbs from the clicked item to that ActionMenu, takes the payload and
 * dispatches on the action command by comparing it with entries of the label table.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.Scope;

public final class VariableMenuFactory {

  /**
   * Shared by every menu built after it is set. When true, watch items go into a submenu, create
   * items are reordered, and a selected owner gets an extra trailing item.
   */
  private static boolean workbenchEnabled;

  private static final ActionListener menuActionListener;
  /**
   * Holds 49 strings filled by the static initializer. Builders and dispatchAction both look
   * labels up by index, so an index used to build an item must match the one dispatchAction
   * compares against.
   */
  private static final String[] menuLabels;

  private VariableMenuFactory() {
  }

  public static JPopupMenu createMenu(final ViewerController owner, final ValueTree variable,
      final TreePath path, final ViewNode2 location, final boolean multiSelect, final Scope scope, final Component component) {
    // Both sets stay null when location is null; every later use of features is guarded by the
    // location check or by short-circuit evaluation.
    EnumSet<Capability> features = null;
    EnumSet<ViewFlag> viewFlags = null;
    if (location != null) {
      features = location.getFlags();
      viewFlags = location.getOptions();
    }
    // The trailing header group is shown only for a selected owner whose viewFlags are null or
    // contain IS_WORKBENCH.
    final boolean includeHeader = owner.isSelected()
        && (viewFlags == null || viewFlags.contains(ViewFlag.IS_WORKBENCH));
    boolean sectionAdded = false;
    final Collection<Object> menuEntries = new ArrayList<Object>();
    // The full value section appears only for a single selection on a node with VALUE_VIEW.
    // Otherwise only a single TYPE_VIEW node gets the create items. With multiSelect true neither
    // runs, so sectionAdded stays false and no break comes before the debug items.
    if (multiSelect || location == null || !features.contains(Capability.VALUE_VIEW)) {
      if (!multiSelect && location != null && features.contains(Capability.TYPE_VIEW)) {
        addCreateItems(menuEntries, features, workbenchEnabled, owner.isSelected(), owner.isEnabled(),
            owner.isActive());
        sectionAdded = true;
      }
    } else {
      addArrayItems(menuEntries, features);
      // Without workbench mode the watch check boxes go inline; with it they go into the submenu
      // below instead.
      if (!workbenchEnabled) {
        addWatchItems(menuEntries, features, viewFlags);
      }
      addCreateItems(menuEntries, features, workbenchEnabled, owner.isSelected(), owner.isEnabled(),
          owner.isActive());
      addEditItems(menuEntries, features);

      if (workbenchEnabled && features.contains(Capability.CATEGORY_WATCHABLE)) {
        final Collection<Object> watchMenuEntries = new ArrayList<Object>();
        addWatchItems(watchMenuEntries, features, viewFlags);
        // The submenu entry shares menuActionListener, so a click inside it still reaches
        // dispatchAction through the listener's upward walk.
        menuEntries.add(new ActionMenuItem(0xFFFF, menuLabels[41], (char) 0,
            null, false, watchMenuEntries.toArray(),
            menuActionListener));
      } else {
        // Without the submenu, a break separates the edit items from the named items.
        menuEntries.add(null);
      }
      addNamedItems(menuEntries, features);
      sectionAdded = true;
    }

    if (sectionAdded) {
      menuEntries.add(null);
    }
    // The flag is reused here to track whether debug items were added.
    sectionAdded = false;
    if (owner.isActive()) {
      addDebugItems(menuEntries);
      sectionAdded = true;
    }

    // Adds a break only when something follows the debug items: either the header group or the
    // item a selected owner gets in workbench mode. includeHeader already implies isSelected.
    if (sectionAdded && owner.isSelected() && (includeHeader || workbenchEnabled)) {
      menuEntries.add(null);
    }

    if (includeHeader) {
      final MenuItem closeItem = new MenuItem(menuLabels[0]);
      menuEntries.add(closeItem);
      if (location == null) {
        // With no node the header item is still shown, but disabled.
        closeItem.setEnabled(false);
      }
      if (!workbenchEnabled) {
        menuEntries.add(new MenuItem(menuLabels[18]));
      }
    }

    if (owner.isSelected() && workbenchEnabled) {
      menuEntries.add(new MenuItem(menuLabels[6]));
    }
    // Bundles every argument into the payload so that dispatchAction can act on this node when an
    // item fires.
    final ScopeEntry scopeEntry = new ScopeEntry(owner, variable, path, location, scope, component);
    final ActionMenu<ScopeEntry> popupMenu = new ActionMenu<ScopeEntry>(menuEntries.toArray(), menuActionListener);
    popupMenu.setPayload(scopeEntry);
    return popupMenu;
  }

  /**
   * Affects only menus built after the call; menus already built keep the layout they were given.
   */
  public static void setWorkbenchEnabled(final boolean enabled) {
    workbenchEnabled = enabled;
  }

  /**
   * Adds nothing, not even a break, unless CATEGORY_ARRAY or CATEGORY_ARBITRARY_SIZE is present.
   * Otherwise it adds an arbitrary-size item whose label depends on whether the node is also an
   * array, then two array items enabled only with SCROLL_ARRAY, then a break. Example: an array
   * that is not arbitrary-size gives two items and a null.
   */
  private static void addArrayItems(final Collection<Object> menuItems,
      final EnumSet<Capability> features) {
    final boolean isArray = features.contains(Capability.CATEGORY_ARRAY);
    final boolean isArbitraryArray = features.contains(Capability.CATEGORY_ARBITRARY_SIZE);
    if (!(isArray || isArbitraryArray)) {
      return;
    }
    if (isArbitraryArray) {
      final MenuItem lastRow = new MenuItem(isArray ? menuLabels[42] : menuLabels[40]);
      menuItems.add(lastRow);
    }
    if (isArray) {
      final boolean scrollable = features.contains(Capability.SCROLL_ARRAY);
      MenuItem scrollItem;
      scrollItem = new MenuItem(menuLabels[3]);
      menuItems.add(scrollItem);
      scrollItem.setEnabled(scrollable);

      scrollItem = new MenuItem(menuLabels[32]);
      menuItems.add(scrollItem);
      scrollItem.setEnabled(scrollable);
    }
    menuItems.add(null);
  }

  /**
   * Always adds two items, disabled when NAMED or VALUE_STRING respectively is missing.
   */
  private static void addNamedItems(final Collection<Object> menuItems,
      final EnumSet<Capability> features) {
    boolean enabled = features.contains(Capability.NAMED);
    MenuItem menuItem = new MenuItem(menuLabels[35]);
    menuItems.add(menuItem);
    if (!enabled) {
      menuItem.setEnabled(false);
    }

    enabled = features.contains(Capability.VALUE_STRING);
    menuItem = new MenuItem(menuLabels[38]);
    menuItems.add(menuItem);
    if (!enabled) {
      menuItem.setEnabled(false);
    }
  }

  /**
   * Adds nothing unless CATEGORY_WATCHABLE is present. Otherwise it adds four check boxes, each
   * checked from its matching ViewFlag and disabled without the matching WATCH_ capability,
   * followed by a break. viewFlags must be non-null here.
   */
  private static void addWatchItems(final Collection<Object> menuItems,
      final Collection<Capability> features, final EnumSet<ViewFlag> viewFlags) {
    if (!features.contains(Capability.CATEGORY_WATCHABLE)) {
      return;
    }
    boolean enabled = features.contains(Capability.WATCH_MODIFICATION);
    Component menuItem = new MaskedCheckBoxMenuItem(menuLabels[21],
        viewFlags.contains(ViewFlag.MODIFICATION_WATCHED));
    menuItems.add(menuItem);
    if (!enabled) {
      menuItem.setEnabled(false);
    }

    enabled = features.contains(Capability.WATCH_ACCESS);
    menuItem = new MaskedCheckBoxMenuItem(menuLabels[10],
        viewFlags.contains(ViewFlag.ACCESS_WATCHED));
    menuItems.add(menuItem);
    if (!enabled) {
      menuItem.setEnabled(false);
    }

    enabled = features.contains(Capability.WATCH_ALL_MODIFICATION);
    menuItem = new MaskedCheckBoxMenuItem(menuLabels[11],
        viewFlags.contains(ViewFlag.MODIFICATION_WATCHED_ALL));
    menuItems.add(menuItem);
    if (!enabled) {
      menuItem.setEnabled(false);
    }

    enabled = features.contains(Capability.WATCH_ALL_ACCESS);
    menuItem = new MaskedCheckBoxMenuItem(menuLabels[47],
        viewFlags.contains(ViewFlag.ACCESS_WATCHED_ALL));
    menuItems.add(menuItem);
    if (!enabled) {
      menuItem.setEnabled(false);
    }

    menuItems.add(null);
  }

  /**
   * moveEnabled is the workbench switch, selected is owner.isSelected, enabled is owner.isEnabled
   * and running is owner.isActive. The VALUE_VIEW item is created only for a selected owner. It
   * goes first unless moveEnabled, running and CATEGORY_CREATE_INVOKE all hold, in which case it
   * moves after the INVOKE item. Example with all three true: INVOKE item, VALUE_VIEW item, CREATE
   * item, break, CREATE_ARRAY item.
   */
  private static void addCreateItems(final Collection<Object> menuItems,
      final EnumSet<Capability> features, final boolean moveEnabled, final boolean selected,
      final boolean enabled, final boolean running) {
    MenuItem editItem = null;
    if (selected && features.contains(Capability.VALUE_VIEW)) {
      editItem = new MenuItem(menuLabels[37]);
      if (!moveEnabled || !running || !features.contains(Capability.CATEGORY_CREATE_INVOKE)) {
        menuItems.add(editItem);
      }
    }
    if (running) {
      if (features.contains(Capability.CATEGORY_CREATE_INVOKE)) {
        boolean isEnabled = features.contains(Capability.INVOKE);
        final MenuItem dipsItem = new MenuItem(menuLabels[36]);
        menuItems.add(dipsItem);
        if (!isEnabled) {
          dipsItem.setEnabled(false);
        }
        if (moveEnabled && editItem != null) {
          menuItems.add(editItem);
        }
        isEnabled = features.contains(Capability.CREATE);
        final MenuItem createItem = new MenuItem(menuLabels[16]);
        menuItems.add(createItem);
        if (!isEnabled) {
          createItem.setEnabled(false);
        }
        if (moveEnabled) {
          menuItems.add(null);
        }
      }
      // Any running owner gets the CREATE_ARRAY item, whether or not CATEGORY_CREATE_INVOKE is
      // present.
      final boolean isEnabled = features.contains(Capability.CREATE_ARRAY);
      final MenuItem copyItem = new MenuItem(menuLabels[45]);
      menuItems.add(copyItem);
      if (!isEnabled) {
        copyItem.setEnabled(false);
      }
    }
    // Does not depend on running: an enabled owner gets this item whenever CHANGE_VALUE is
    // present.
    if (enabled && features.contains(Capability.CHANGE_VALUE)) {
      menuItems.add(new MenuItem(menuLabels[28]));
    }
  }

  /**
   * Called only for an active owner. Each item passes its label twice.
   */
  private static void addDebugItems(final Collection<Object> menuItems) {
    final String[] values = menuLabels;
    MenuItem menuItem = new MenuItem(values[44], values[44]);
    menuItems.add(menuItem);

    menuItem = new MenuItem(values[13], values[13]);
    menuItems.add(menuItem);

    menuItem = new MenuItem(values[4], values[4]);
    menuItems.add(menuItem);
  }

  private static void executeDefaultAction(final ScopeEntry scopeEntry) {
    scopeEntry.owner.performDefaultAction(scopeEntry.variable, scopeEntry.location);
  }

  /**
   * The first item is disabled without NAMED; the second is always enabled.
   */
  private static void addEditItems(final Collection<Object> menuItems,
      final EnumSet<Capability> features) {
    boolean enabled = features.contains(Capability.NAMED);
    MenuItem editItem = new MenuItem(menuLabels[31]);
    menuItems.add(editItem);
    if (!enabled) {
      editItem.setEnabled(false);
    }

    editItem = new MenuItem(menuLabels[39]);
    menuItems.add(editItem);
  }

  /**
   * Passes size - 1 to the prompt and treats a negative reply as cancel. Larger replies are
   * clamped: with count 10, a reply of 25 sets 9 and a reply of 3 sets 3. The path is expanded
   * before the count changes and the refresh.
   */
  private static void selectLastRow(final ScopeEntry scopeEntry) {
    final int size = scopeEntry.location.getCount();
    final int position = IntegerPrompt.showDialog(scopeEntry.variable, size - 1);
    if (position < 0) {
      return;
    }
    if (!scopeEntry.variable.isExpanded(scopeEntry.path)) {
      scopeEntry.variable.expandPath(scopeEntry.path);
    }
    scopeEntry.location.setCount(position >= size ? size - 1 : position);
    scopeEntry.variable.refreshPath(scopeEntry.path);
  }

  /**
   * Tests the command against label entries in order, and the first match wins. An unmatched
   * command does nothing.
   */
  private static void dispatchAction(final ActionEvent actionEvent,
      final ScopeEntry scopeEntry) {
    final String command = actionEvent.getActionCommand();
    if (command.equals(menuLabels[17])) {
      scopeEntry.variable.editPath(scopeEntry.path);
    } else if (command.equals(menuLabels[27])) {
      selectLastRow(scopeEntry);
    } else if (command.equals(menuLabels[30])) {
      scopeEntry.location.setVisible(false);
      collapseAndStopEditing(scopeEntry);
    } else if (command.equals(menuLabels[7])) {
      scopeEntry.location.setVisible(true);
      collapseAndStopEditing(scopeEntry);
    } else if (command.equals(menuLabels[26])) {
      executeDefaultAction(scopeEntry);
    } else if (command.startsWith(menuLabels[48])) {
      final boolean header = command.startsWith(menuLabels[46]);
      final boolean specialVar = command.endsWith(menuLabels[33]);
      final boolean selected = ((AbstractButton) actionEvent.getSource()).isSelected();
      scopeEntry.owner.updateWatch(scopeEntry.location, selected, header, specialVar);
    } else if (command.equals(menuLabels[22])) {
      // buildPathKey can return null, and then nothing is copied.
      final String expression = ValueTree.buildPathKey(scopeEntry.path);
      if (expression != null) {
        ClipboardHelper.copyText(expression, scopeEntry.variable);
      }
    } else if (command.equals(menuLabels[29])) {
      final String stringValue = scopeEntry.location.getText();
      if (stringValue != null) {
        ClipboardHelper.copyText(stringValue, scopeEntry.variable);
      }
    } else if (command.equals(menuLabels[43])) {
      scopeEntry.owner.selectNode(scopeEntry.location);
    } else if (command.equals(menuLabels[14]) || command.equals(menuLabels[8])) {
      if (scopeEntry.owner == null) {
        return;
      }
      scopeEntry.owner.refresh();
    } else if (command.equals(menuLabels[19])) {
      scopeEntry.owner.openNode(scopeEntry.path, scopeEntry.location, scopeEntry.variable);
    } else if (command.equals(menuLabels[5])) {
      scopeEntry.owner.openPathView(scopeEntry.variable, scopeEntry.location,
          ValueTree.buildPathKey(scopeEntry.path));
    } else if (command.equals(menuLabels[23])) {
      scopeEntry.owner.openPathWindow(scopeEntry.variable, scopeEntry.location,
          ValueTree.buildPathKey(scopeEntry.path));
    } else if (command.equals(menuLabels[1])) {
      scopeEntry.owner.openPathDialog(scopeEntry.variable, scopeEntry.location, ValueTree
          .buildPathKey(scopeEntry.path));
    } else if (command.equals(menuLabels[20])) {
      // Opens a new EditorFrame on the node in the owner's mode; the branch below also passes the
      // path key and scope.
      new EditorFrame(scopeEntry.owner, scopeEntry.location, null, null, null, null, null, null,
          null, scopeEntry.owner.getMode()).start(true);
    } else if (command.equals(menuLabels[34])) {
      final String expression = ValueTree.buildPathKey(scopeEntry.path);
      new EditorFrame(scopeEntry.owner, scopeEntry.location, null, null, expression, null,
          scopeEntry.scope, null, null, scopeEntry.owner.getMode()).start(true);
    } else if (command.equals(menuLabels[2])) {
      // Each info command reuses, as its second argument, the label of the CREATE, CREATE_ARRAY or
      // INVOKE item built in addCreateItems.
      scopeEntry.owner.showInfo(menuLabels[12], menuLabels[16], scopeEntry.component);
    } else if (command.equals(menuLabels[9])) {
      scopeEntry.owner.showInfo(menuLabels[25], menuLabels[45], scopeEntry.component);
    } else if (command.equals(menuLabels[15])) {
      scopeEntry.owner.showInfo(menuLabels[24], menuLabels[36], scopeEntry.component);
    }

  }

  /**
   * Runs after the node's visibility is toggled: it refreshes the path first, then ends any edit
   * in progress.
   */
  private static void collapseAndStopEditing(final ScopeEntry scopeEntry) {
    scopeEntry.variable.refreshPath(scopeEntry.path);
    scopeEntry.variable.stopEditing();
  }

  /**
   * Copies the string into a char array, and XORs the character with 0xa when there is only one.
   */
  private static char[] toChars(final String value) {
    final char[] chars = value.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0xa;
    }
    return chars;
  }

  /**
   * Changes each character in place and interns the result, so equal labels share one instance.
   */
  private static String decode(final int key, final char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      final int mask;
      // The mask cycles by position with period seven; for example, index 8 uses the same mask as
      // index 1.
      switch (i % 7) {
        case 0:
          mask = 2;
          break;
        case 1:
          mask = 106;
          break;
        case 2:
          mask = 8;
          break;
        case 3:
          mask = 84;
          break;
        case 4:
          mask = 94;
          break;
        case 5:
          mask = 4;
          break;
        default:
          mask = 10;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  // Each chunk is preceded by its length; the first chunk is 20 characters long.
  private static int decodeBlock(final String encoded, final int key, final String[] target, int count) {
    // Returns the next free slot in target so that a second block can continue from it. index
    // starts at -1 because each pass first steps over the length character. Trace: the first chunk
    // covers 0 to 19, the length character sits at 20, and the next chunk starts at 21.
    final int length = encoded.length();
    char chunkLength = '\u0014';
    int index = -1;
    while (true) {
      index++;
      target[count++] = decode(key, toChars(encoded.substring(index, index + chunkLength)));
      index += chunkLength;
      if (index >= length) {
        return count;
      }
      chunkLength = encoded.charAt(index);
    }
  }

  static {
    // The second block starts at the slot count returned by the first, so together they fill the
    // table in order.
    final String[] labels = new String[49];
    // The labels are stored in two encoded blocks with different keys.
    final int count = decodeBlock("", 42, labels, 0);
    decodeBlock("", 88, labels, count);
    menuLabels = labels;
    // Ignores sources that are not menu items, and items whose parent is not a popup menu.
    menuActionListener = (actionEvent) -> {
      final Object source = actionEvent.getSource();
      if (!(source instanceof JMenuItem)) {
        return;
      }
      if (((Component) source).getParent() instanceof JPopupMenu) {
        JPopupMenu menu = (JPopupMenu) ((Component) source).getParent();
        // Walk up from submenus to the top-level action menu.
        while (!(menu instanceof ActionMenu)) {
          // A submenu popup's invoker is its ActionMenuItem, whose parent is the enclosing popup.
          // If any level is not a popup, the walk stops and nothing is dispatched.
          final Container parent = menu.getInvoker().getParent();
          if (!(parent instanceof JPopupMenu)) {
            menu = null;
            break;
          }
          menu = (JPopupMenu) parent;
        }
        if (menu == null) {
          return;
        }
        // createMenu sets a ScopeEntry payload on every ActionMenu it builds, so this cast holds
        // for those menus.
        dispatchAction(actionEvent, (ScopeEntry) ((ActionMenu) menu).getPayload());
      }
    };
  }
}
