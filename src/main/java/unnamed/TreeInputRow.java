/*
 * Pairs a text field with a value tree inside a FieldListPanel and keeps the panel's rows list
 * ending in one blank row. Committing non-empty text asks panel.nodeSource to describe it, and
 * selectionHandler then installs the result as the tree's root. Committing text in the last row
 * appends a new row, and clearing any other row removes its field and tree from the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.function.Consumer;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**Input row for classes or instances to list.*/
class TreeInputRow {
  private final JTextField textField;
  final FieldListPanel panel;
  private String lastText;
  private final Consumer<ViewNode2> selectionHandler;
  ValueTree tree;
  
  
  /**Adds a new input row.*/
  TreeInputRow(final FieldListPanel panel_) {
    panel = panel_;
    
    // The lambda reads the tree field only when it runs, so it may be built before tree is
    // assigned; the root swap and refresh are queued on the Swing event thread.
    selectionHandler = (n) -> SwingUtilities.invokeLater(() -> {
      tree.setRootNode(new SwingTreeNode<ViewNode2>(n, null, true, false));
      tree.refreshAll();
    });
    
    textField = new RowTextField(this, strings[1], panel);
    tree = new ValueTree(true, false, true, strings[0]);
    // An empty root (null user object) stands until text is described.
    tree.setRootNode(new SwingTreeNode<ViewNode2>(null, null, true, false));
    
    if(panel.nodeSource != null) {
      tree.setEditor(panel.nodeSource);
    }
    tree.addTreeSelectionListener(panel.selectionListener);
    
    panel.add(textField);
    panel.add(tree);

    // ENTER commits without force, so unchanged text is ignored.
    textField.addActionListener((e) -> commit(false));
    textField.addFocusListener(new RowFocusListener(this, panel));

    panel.revalidate();
  }
  
  
  /**Activates the input and updates the tree.*/
  void commit(boolean force) {
    String text = textField.getText();
    
    // Ignore ENTER if the text hasn't changed
    if(!force && text.equals(lastText)) {
      return;
    }
    
    if(panel.nodeSource != null) {
      // Hands the current tree's root to nodeSource before this row's contents change.
      panel.nodeSource.updateFrom((TreeNodeBase<ViewNode2>)tree.getModel().getRoot());
    }
    
    // Recorded before branching, so repeating the same text later is skipped unless forced.
    lastText = text;
    if(text.isEmpty()) {
      // The trailing row is never removed, only reset to an empty root, so one input row always
      // stays.
      if(this == panel.rows.get(panel.rows.size() - 1)) {
        tree.setRootNode(new SwingTreeNode<ViewNode2>(null, null, true, false));
      } else {
        // The editor is detached before the components leave the panel.
        tree.setEditor((ViewerController)null);
        panel.remove(textField);
        panel.remove(tree);

        panel.rows.remove(this);
        panel.revalidate();
      }
    } else {
      if(panel.nodeSource != null) {
        panel.nodeSource.describe(text, selectionHandler);
      }
      
      // The new row's constructor adds its own field and tree to the panel.
      if(this == panel.rows.get(panel.rows.size() - 1)) {
        panel.rows.add(new TreeInputRow(panel));
      }
    }
  }

  private static final String[] strings;
  
  static {
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\t';
    int offset = -1;
    while (true) {
      offset++;
      String value = decode(73, toChars(packed.substring(offset, offset + chunkLength)));
      decoded[count++] = value;
      if ((offset += chunkLength) >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(offset);
    }
    strings = decoded;
  }

  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x23;
    }
    return chars;
  }

  private static String decode(int key, char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 89;
          break;
        case 1:
          mask = 18;
          break;
        case 2:
          mask = 31;
          break;
        case 3:
          mask = 53;
          break;
        case 4:
          mask = 28;
          break;
        case 5:
          mask = 121;
          break;
        default:
          mask = 35;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
