package unnamed;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

public final class EditDialogs {
  private static final String[] labels;

  // decodes the packed label strings
  static {
    String[] decoded = new String[16];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\n';
    int pos = -1;
    outer: while (true) {
      int key = 58;
      pos++;
      String chunk = encoded.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        String plain = decode(key, toChars(chunk));
        switch (stage) {
          case 0:
            decoded[count++] = plain;
            if ((pos += chunkLength) < encodedLength) {
              chunkLength = encoded.charAt(pos);
              break;
            }
            break outer;
          default:
            decoded[count++] = plain;
            if ((pos += chunkLength) < encodedLength) {
              chunkLength = encoded.charAt(pos);
              continue outer;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u0003';
            pos = -1;
            break;
        }
        key = 118;
        pos++;
        chunk = encoded.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
    labels = decoded;
  }

  private EditDialogs() {}
  
  public static void showSelectionDialog(DebugState selection, ViewNode2 selectedNode, Component owner, String name, String expression, String declaredType) {
    SolsaVoDialog dialog = SolsaVoDialog.createDialog(owner);
    
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dialog.setTitle((name == null ? labels[15] : labels[4]) + name);
    
    Container contentPane = dialog.getContentPane();
    CardLayout cardLayout = new CardLayout();
    contentPane.setLayout(cardLayout);
    
    FormPanel spinnerPanel = new FormPanel();
    spinnerPanel.add(new MessageLabel(labels[9]), 7);
    contentPane.add(spinnerPanel, labels[14]);
    
    FormPanel editorPanel = new FormPanel();
    
    String combinedText = labels[11] + expression + labels[1];
    if (declaredType != null) combinedText += labels[8] + declaredType + labels[13];
    editorPanel.setContent(combinedText, 1547);
    
    ClipboardComboBox combo = new ClipboardComboBox(false, combinedText);
    editorPanel.add(combo, 3);
    contentPane.add(editorPanel, labels[12]);
    cardLayout.show(contentPane, labels[6]);
    
    editorPanel.addButton(
        labels[0],
        labels[5],
        515,
        (actionEvent) -> handleDialogAction(actionEvent.getActionCommand(), selection, selectedNode, dialog, combo, cardLayout)
    );
    
    for (String s : selection.getLookup().getSuggestions(expression)) combo.addItem(s);
    
    combo.setSelectedItem("");
    DialogSelectionListener dsl = new DialogSelectionListener(dialog);
    selection.addTaskListener(dsl);
    dialog.addWindowListener(new DialogCloser(selection, dsl));
    dialog.pack();
    dialog.setLocationRelativeTo(owner);
    combo.requestFocusInWindow();
    dialog.setVisible(true);
  }
  
  private static void handleDialogAction(String performedActionCommand, DebugState selection, ViewNode2 currentNode, JDialog dialog, ClipboardComboBox combo, CardLayout cardLayout) {
    boolean[] done = new boolean[1];
    
    if (performedActionCommand.equals(labels[2])) {
      dialog.setEnabled(false);
      String expression = combo.getText();
      DelayedAction action = new DelayedAction(
          500 * 1000000L,
          (actionEvent) -> {
            if (done[0]) return;
            cardLayout.show(dialog.getContentPane(), labels[3]);
            dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            dialog.setEnabled(true);
          },
          true
      );
      action.start();
      selection.evaluate(currentNode, expression, (result) -> SwingUtilities.invokeLater(() -> {
        done[0] = true;
        action.cancel();
        if (result == null) {
          dialog.dispose();
        }
        else {
          MessageDialog.showError(dialog, labels[7] + result);
          dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
          dialog.setEnabled(true);
          cardLayout.show(dialog.getContentPane(), labels[6]);
        }
      }));
    }
    else if (performedActionCommand.equals(labels[10])) {
      dialog.dispose();
    }
  }

  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 2;
    }
    return chars;
  }

  private static String decode(int key, char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 2;
          break;
        case 1:
          mask = 98;
          break;
        case 2:
          mask = 106;
          break;
        case 3:
          mask = 73;
          break;
        case 4:
          mask = 19;
          break;
        case 5:
          mask = 28;
          break;
        default:
          mask = 2;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
