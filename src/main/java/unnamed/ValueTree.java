package unnamed;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Objects;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Scope;

public class ValueTree extends BaseTree {

  private static PopupMenuProvider menuFactory;
  private static final TreeCellRenderer renderer;

  private SwingTreeNode<ViewNode2> root;
  private TreeNodeBase<ViewNode2> cachedNode;
  private DefaultTreeModel model;

  ViewerController editor;

  private final boolean trackScope;
  private Scope scope;
  private final boolean editable;
  private boolean updating;

  private final transient ViewChangeHandler expandCallback = (target, newNode) -> SwingUtilities.invokeLater(() -> {
    updating = true;

    target.syncChildren(newNode, new TreeNodeUpdater<>(model, this, null, null));
    expandPath(new TreePath(model.getPathToRoot((TreeNode) target)));
    cachedNode = root.copy();

    updating = false;
  });
  private final transient ViewChangeHandler editCallback = (target, newNode) -> SwingUtilities.invokeLater(() -> {
    updating = true;

    target.syncChildren(newNode, new TreeNodeUpdater<>(model, this, null, null));
    TreePath path = new TreePath(model.getPathToRoot((TreeNode) target));
    expandPath(path);
    cachedNode = root.copy();

    updating = false;
    startEditingAtPath(path);
  });
  private final transient ViewChangeHandler refreshCallback = (target, newNode) -> SwingUtilities.invokeLater(() -> {
    updating = true;

    target.replaceWith(newNode, new TreeNodeUpdater<>(model, this, null, null));
    cachedNode = root.copy();

    updating = false;
  });

  private ChangeListener2 editorListener;

  private static final String[] strings;

  // decodes the string table from two groups of length-prefixed chunks
  static {
    String[] decoded = new String[4];
    int index = 0;
    String data = "";
    int length = "".length();
    char chunkLength = '\u0006';
    int pos = -1;
    while (true) {
      pos++;
      decoded[index++] = decode(111, toChars(data.substring(pos, pos + chunkLength)));
      if ((pos += chunkLength) >= length) {
        break;
      }
      chunkLength = data.charAt(pos);
    }
    data = "";
    length = "".length();
    chunkLength = '\u0005';
    pos = -1;
    while (true) {
      pos++;
      decoded[index++] = decode(22, toChars(data.substring(pos, pos + chunkLength)));
      if ((pos += chunkLength) >= length) {
        break;
      }
      chunkLength = data.charAt(pos);
    }
    strings = decoded;
    renderer = new DefaultRenderer();
  }


  public ValueTree(boolean rootVisible, boolean trackScope, boolean editable, String name) {
    super(name);

    this.trackScope = trackScope;
    this.editable = editable;

    setRowHeight(0);
    setEditable(false);
    setCellRenderer(renderer);
    setScrollsOnExpand(false);
    getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    setRootVisible(rootVisible);
    setShowsRootHandles(true);

    setModel(new DefaultTreeModel(null));

    addTreeWillExpandListener(new ExpandGuard(this));

    ComponentUtil.installPopupHandler(this, (component, x, y, byMouse) -> showContextMenu(x, y, byMouse));

    PointValueProvider provider = loc -> {
      if (editor == null) return null;

      TreePath path = getPathForLocation(loc.x, loc.y);
      if (path == null) return null;
      SwingTreeNode<ViewNode2> node = (SwingTreeNode<ViewNode2>) path.getLastPathComponent();

      ViewNode2 uo = node.getUserObject();
      if (uo == null) return null;
      if (uo.getFlags().contains(Capability.VALUE_VIEW)) {
        boolean named = uo.getFlags().contains(Capability.NAMED);
        String key = buildPathKey(path);
        String namedKey = named ? key : null;
        return new ValueInfo(editor, uo, namedKey, key, scope);
      }

      return null;
    };
    new ValueViewerBinder(this, provider);
    setSelectionModel(new SelectionModel(this));

    addMouseListener(new MouseHandler(this));
  }

  public static void showPopup(ValueTree tree, ViewerController editor, Component parent, int x, int y) {
    if (!(editor instanceof DebugState)) return;

    TreePath path = null;
    ViewNode2 uo = null;
    if (tree != null) {
      path = tree.getSelectionPath();
      if (path != null) {
        uo = toNode((TreeNodeBase) path.getLastPathComponent()).getUserObject();
      }
    }

    if (menuFactory != null) {
      JPopupMenu menu = menuFactory.createMenu(editor, tree, path, uo, true, null, parent);
      if (menu != null) {
        menu.show(parent, x, y);
      }
    }
  }

  public static TreeNodeBase<ViewNode2> toNode(TreeNodeBase node) {
    return (TreeNodeBase<ViewNode2>) node;
  }

  public static String buildPathKey(TreePath path) {
    Object[] rawPath = path.getPath();

    String key = null;

    for (int i = 0; i < rawPath.length; i++) {
      ViewNode2 uo1 = (ViewNode2) toNode((TreeNodeBase) rawPath[i]).getUserObject();

      ViewNode2 uo2;
      if (i < rawPath.length - 1) {
        uo2 = (ViewNode2) toNode((TreeNodeBase) rawPath[i+1]).getUserObject();
      } else {
        uo2 = null;
      }

      key = uo1.describe(key, uo2);
    }

    return key;
  }

  public static void setMenuFactory(PopupMenuProvider menuFactory) {
    ValueTree.menuFactory = menuFactory;
  }

  public void editPath(TreePath path) {
    TreeNodeBase node = (TreeNodeBase) path.getLastPathComponent();

    if (node.isExpanded()) {
      startEditingAtPath(path);
    } else if (!updating && editor != null) {
      node.setExpanded(true);
      editor.requestNode(toNode(node), toNode(node).copy(), editCallback, true, false);
    }
  }

  public void setEditor(ViewerController editor) {
    if (this.editor != null) {
      if (editable) this.editor.removeChangeListener(editorListener);
    }

    this.editor = editor;

    if (this.editor != null) {
      setEditable(true);

      if (editable) {
        if (editorListener == null) {
          initEditorListener();
        }
        this.editor.addChangeListener(editorListener);
      }

      setCellEditor(new ArraySizeEditor(this, this.editor, refreshCallback));
    } else {
      setEditable(false);
      setCellEditor(null);
    }
  }

  public void setRootNode(SwingTreeNode<ViewNode2> root) {
    this.root = root;
    cachedNode = this.root.copy();
    if (model == null) {
      model = new TreeModel2(this, this.root);
      setModel(model);
    } else {
      model.setRoot(this.root);
    }
  }

  public void setScope(Scope scope) {
    this.scope = scope;
  }

  public Scope getScope() {
    return scope;
  }

  public void refreshPath(TreePath path) {
    if (editor == null) return;

    TreeNodeBase<ViewNode2> node = toNode((TreeNodeBase) path.getLastPathComponent());
    editor.requestNode(node, node.copy(), refreshCallback, true, false);
  }

  public void refreshAll() {
    if (editor == null) return;

    TreeNodeBase<ViewNode2> root = toNode((TreeNodeBase<ViewNode2>) model.getRoot());
    editor.requestNode(root, root.copy(), refreshCallback, false, true);
  }

  private void initEditorListener() {
    editorListener = new ParentForwarder(this);
  }

  private void showContextMenu(int x, int y, boolean byMouse) {
    TreePath path;
    if (byMouse) {
      path = getPathForLocation(x, y);
    } else {
      path = getSelectionPath();
    }

    if (path == null || editor == null) return;
    if (!isPathSelected(path)) {
      SwingUtilities.invokeLater(() -> setSelectionPath(path));
    }

    ViewNode2 uo = toNode((TreeNodeBase) path.getLastPathComponent()).getUserObject();

    if (menuFactory != null) {
      JPopupMenu menu = menuFactory.createMenu(editor, this, path, uo, false, scope, this);
      if (menu == null) return;

      int x1 = x;
      int y1 = y;
      if (!byMouse) {
        Rectangle bounds = getPathBounds(path);
        if (bounds != null) {
          Rectangle r = bounds.intersection(getVisibleRect());
          x1 = r.x;
          y1 = r.y;
        }
      }

      menu.show(this, x1, y1);
    }
  }

  void onCollapsed(TreeExpansionEvent event) {
    if (updating) return;
    TreeNodeBase node = (TreeNodeBase) event.getPath().getLastPathComponent();
    node.setExpanded(false);
    cachedNode = root.copy();
  }

  void onWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
    if (updating || editor == null) return;

    TreeNodeBase node = toNode((TreeNodeBase) event.getPath().getLastPathComponent());
    node.setExpanded(true);
    editor.requestNode(node, node.copy(), expandCallback, true, false);
    throw new ExpandVetoException(event);
  }

  @Override
  public void updateFromContext(DebugContext context) {
    ViewerController editor = this.editor;
    if (editor == null || cachedNode == null) return;

    Scope sc = trackScope ? context.getContextScope() : null;
    final boolean cs = !Objects.equals(sc, scope);

    TreeNodeBase<ViewNode2> node = cachedNode.copy();
    editor.updateNode(context, node, false);

    SwingUtilities.invokeLater(() -> {
      if (editor != this.editor) return;
      if (cs) {
        clearSelection();
      }
      updating = true;
      root.replaceWith(node, new TreeNodeUpdater<>(model, this, null, null));
      cachedNode = node;
      updating = false;
      scope = sc;
    });
  }

  @Override
  public String getToolTipText(MouseEvent ev) {
    int y = ev.getPoint().y;
    TreePath path = getPathForLocation(ev.getPoint().x, y);
    if (path == null) return super.getToolTipText(ev);
    ViewNode2 uo = toNode((TreeNodeBase) path.getLastPathComponent()).getUserObject();
    if (!(uo instanceof ValueNode)) return super.getToolTipText(ev);

    ValueNode vn = (ValueNode) uo;
    int pc = path.getPathCount();
    if (pc < 2) return super.getToolTipText(ev);
    TreeNodeBase<ViewNode2> node = toNode((TreeNodeBase) path.getPathComponent(pc - 2));
    Rectangle bounds = getRowBounds(getRowForPath(path));
    int i = (ev.getX() - bounds.x) / bounds.height;
    String pref = i == 0 && !vn.isFirstActionEnabled() || i == 1 && !vn.isSecondActionEnabled() ? strings[3] : "";
    String op = i == 0 ? strings[0] : strings[2];
    int index = ((ViewNode2) node.getUserObject()).getIndex();
    return pref + op + strings[1] + index + "";
  }

  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x50;
    }
    return chars;
  }

  private static String decode(int key, char[] chars) {
    for (int idx = 0; idx < chars.length; idx++) {
      int mask;
      switch (idx % 7) {
        case 0:
          mask = 79;
          break;
        case 1:
          mask = 124;
          break;
        case 2:
          mask = 36;
          break;
        case 3:
          mask = 33;
          break;
        case 4:
          mask = 65;
          break;
        case 5:
          mask = 117;
          break;
        default:
          mask = 80;
          break;
      }
      chars[idx] = (char) (chars[idx] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
