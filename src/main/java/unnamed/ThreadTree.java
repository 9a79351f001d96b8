package unnamed;

import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ThreadTree extends BaseTree {

  private Map<TimestampedItem, TreeNodeBase<TimestampedItem>> nodeMap = new HashMap<>();
  private final SwingTreeNode<TimestampedItem> root = new SwingTreeNode<>(null, null, true, true);
  private final DefaultTreeModel model = new DefaultTreeModel(root);
  private DebugState listener;
  private boolean updating;
  boolean rebuilding;

  private final transient ViewListener eventHandler = event -> SwingUtilities.invokeLater(() -> handleEvent(event));

  private SortMode sortMode = SortMode.DEFAULT;
  private final ButtonGroup sortGroup = new ButtonGroup();

  private final Comparator<TimestampedItem> comparator = (o1, o2) -> {
    if ((o1 instanceof ExpirableItem) != (o2 instanceof ExpirableItem)) {
      return o1 instanceof ExpirableItem ? 1 : -1;
    }
    if (o1 instanceof ExpirableItem && sortMode.byUpdate) {
      int cmp = Long.compare(o1.getUpdatedAt(), o2.getUpdatedAt());
      if (cmp != 0) {
        return cmp;
      }
    }
    if (o1 instanceof ExpirableItem && sortMode.byExpiry) {
      boolean expired = ((ExpirableItem) o1).isExpired();
      if (expired != ((ExpirableItem) o2).isExpired()) {
        return expired ? 1 : -1;
      }
    }
    if (sortMode.byKey || sortMode.byUpdate) {
      String s1 = o1.getKey();
      String s2 = o2.getKey();
      if ((s1 == null) != (s2 == null)) {
        return s1 == null ? -1 : 1;
      }
      if (s1 != null) {
        int cmp = StringUtils.compare(s1, s2);
        if (cmp != 0) {
          return cmp;
        }
      }
    }
    return Long.compare(o1.getCreatedAt(), o2.getCreatedAt());
  };

  private static final String[] strings;

  // decodes the string table from length-prefixed chunks
  static {
    String[] decoded = new String[2];
    int index = 0;
    String data = "";
    int length = "".length();
    char chunkLength = '\u0007';
    int pos = -1;
    while (true) {
      pos++;
      String value = decode(108, toChars(data.substring(pos, pos + chunkLength)));
      decoded[index++] = value;
      if ((pos += chunkLength) >= length) {
        break;
      }
      chunkLength = data.charAt(pos);
    }
    strings = decoded;
  }


  public ThreadTree() {
    super(strings[0]);
    setModel(model);

    setRowHeight(0);
    setScrollsOnExpand(false);
    setCellRenderer(new CellRenderer());
    getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    setRootVisible(false);
    setShowsRootHandles(true);

    addTreeSelectionListener(e -> fireSelectionChanged());

    addTreeWillExpandListener(new TreeExpansionHandler(this));

    initPopupMenu();
  }

  public void setListener(DebugState listener) {
    this.listener = listener;
    if (listener != null) {
      listener.addViewListener(eventHandler);
    } else {
      rebuilding = true;
      nodeMap = new HashMap<>();
      root.syncChildren(null, new TreeNodeUpdater<>(model, this, null, nodeMap));
      rebuilding = false;
    }
  }

  private void handleEvent(ItemsChangedEvent event) {
    if (listener == null) return;

    UpdateKind kind = event.getKind();
    Collection<? extends TimestampedItem> updatedItems = event.getItems();

    if (kind == UpdateKind.STATE) {
      root.accept(node -> {
        if (node.getUserObject () instanceof ExpirableItem
            && updatedItems.contains(node.getUserObject()))
        {
          model.nodeChanged((TreeNode) node);
        }
      });
      restoreTreeState();
      return;
    }

    updating = true;
    if (kind == UpdateKind.SELECTION) {
      TimestampedItem newSel = event.getSelected();
      TimestampedItem sel = null;

      TreePath path = getSelectionPath();
      if (path != null) {
        sel = ((TreeNodeBase<TimestampedItem>) path.getLastPathComponent()).getUserObject();
      }

      if (sel != newSel) {
        if (newSel == null) {
          clearSelection();
        } else {
          TreeNodeBase<TimestampedItem> node = nodeMap.get(newSel);
          if (node != null) {
            path = new TreePath(model.getPathToRoot((TreeNode) node));
            expandPath(path.getParentPath());
            setSelectionPath(path);
            scrollPathToVisible(path);
          }
        }
      }
    } else if (kind == UpdateKind.THREADS) {
      rebuilding = true;
      nodeMap = new HashMap<>();
      TreeNodeUpdater<TimestampedItem> updater = new TreeNodeUpdater<>(model, this, event.getItems(), nodeMap);
      if (sortMode != SortMode.DEFAULT) {
        event.getHistory().sortRecursively(comparator);
      }
      root.syncChildren(event.getHistory(), updater);
      restoreTreeState();
      rebuilding = false;
    }
    updating = false;
  }

  private void fireSelectionChanged() {
    if (updating || listener == null) return;

    TimestampedItem item = null;

    TreePath path = getSelectionPath();
    if (path != null) {
      item = ((TreeNodeBase<TimestampedItem>) path.getLastPathComponent()).getUserObject();
    }

    listener.select(item);
  }

  private void restoreTreeState() {
    TreePath path = getPathForRow(0);
    if (path == null) return;

    Enumeration<TreePath> exp = getExpandedDescendants(new TreePath(root));
    TreePath[] paths = getSelectionPaths();
    updating = true;

    if (!root.sortRecursively(comparator)) {
      updating = false;
      return;
    }

    model.nodeStructureChanged(root);

    while (exp != null && exp.hasMoreElements()) {
      setExpandedState(exp.nextElement(), true);
    }
    if (paths != null) setSelectionPaths(paths);

    updating = false;
  }

  private void initPopupMenu() {
    ActionMenuItem sortItem = new ActionMenuItem(
        65535, strings[1],
        '\0', null, false, SortMode.class, sortMode, sortGroup, e -> {
          setSortMode(EnumUtil.parse(SortMode.class, e.getActionCommand(), SortMode.DEFAULT));
        }
    );

    setComponentPopupMenu(new BookmarksPopup(new Object[]{ sortItem }, null));
  }

  private void setSortMode(SortMode mode) {
    if (sortMode == mode) {
      return;
    }

    sortMode = mode;
    restoreTreeState();
  }

  public String getTitle() {
    return sortMode.getLabel();
  }

  public void setSortByName(String name) {
    setSortMode(EnumUtil.parse(SortMode.class, name, sortMode));
    ComponentUtil.selectButton(sortGroup, name);
  }

  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x60;
    }
    return chars;
  }

  private static String decode(int key, char[] chars) {
    for (int idx = 0; idx < chars.length; idx++) {
      int mask;
      switch (idx % 7) {
        case 0:
          mask = 21;
          break;
        case 1:
          mask = 113;
          break;
        case 2:
          mask = 79;
          break;
        case 3:
          mask = 46;
          break;
        case 4:
          mask = 39;
          break;
        case 5:
          mask = 28;
          break;
        default:
          mask = 96;
          break;
      }
      chars[idx] = (char) (chars[idx] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
