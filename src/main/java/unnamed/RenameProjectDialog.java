package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.EnumSet;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

/**
 * Class for renaming projects.
 */

public final class RenameProjectDialog extends SolsaVoDialog {

  /** The name of the project. */
  private JTextField nameField;

  /** The project to rename. */
  private final Project projectFile;

  /**
   * Creates a new rename project dialog for the given window/dialog.
   * 
   * @param parent The window/dialog to reference for this dialog.
   * @param projectFile The project to rename.
   */
  private RenameProjectDialog (Window parent, Project projectFile) {
    super(parent, EnumSet.of(SolsaVoDialog.Flags.MODAL));
    this.projectFile = projectFile;
    buildUi();
  }


  /**
   * Shows the rename dialog and closes it automatically when renamed. This method is modal and does
   * not return until the dialog is closed.
   * 
   * @param parent The reference component; the dialog is placed relative to it.
   * @param projectFile The project to rename.
   */
  public static void show (Component parent, Project projectFile) {
    final Window window = ComponentUtil.getWindow(parent);
    RenameProjectDialog dialog;
    if (window instanceof JFrame) {
      dialog = new RenameProjectDialog(window, projectFile);
    }
    else if (window instanceof JDialog) {
      dialog = new RenameProjectDialog(window, projectFile);
    }
    else {
      dialog = new RenameProjectDialog((Window) null, projectFile);
    }
    dialog.setLocationRelativeTo(parent);
    dialog.setVisible(true);
  }


  /**
   * Renames the project.
   */
  private void handleAction (ActionEvent e) {
    final String command = e.getActionCommand();
    if (command.equals(strings[1])) {
      // Rename
      final String projectName = nameField.getText();
      if (projectName.matches(strings[12])) {
        final File oldFile = projectFile.getFile();
        final File parent = oldFile.getParentFile();
        if (parent == null) {
          MessageDialog.showError(this, strings[11]);
          return;
        }
        final File newFile = new File(parent, projectName + Project.getFileExtension());
        if (projectFile.saveAs(newFile, this)) {
          // Only close on success
          // Check if the file name has changed.
          if (!FileOps.sameCanonicalFile(oldFile, projectFile.getFile())) {
            if (!oldFile.delete()) {
              final String oldFilePath = oldFile.getAbsolutePath();
              MessageDialog.showNotice(this, strings[3] + oldFilePath + strings[5]);
            }
            else {
              FileRemover.notifyRemoved(oldFile);
            }
          }
          dispose();
        }
      }
      else {
        MessageDialog.showError(this, strings[4]);
      }
    }
    else if (command.equals(strings[2])) {
      // Cancel
      dispose();
    }
  }


  /**
   * Build the UI.
   */
  private void buildUi () {
    setTitle(strings[0]);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    final FormPanel form = new FormPanel();
    getContentPane().add(form);
    final String nameAlt = projectFile.getName();
    form.addLabel(strings[6] + nameAlt + strings[8], 34305);
    nameField = new HintTextField(strings[10]);
    form.add(nameField, 3);
    form.addButtons(strings[7], strings[9], 515, e -> handleAction(e));
    form.finishLayout();
    this.pack();
  }


  private static final String[] strings;
  static {
    String[] decryptedStrings = new String[13];
    int decryptedStringsPos = 0;
    String encryptedStrings = "";
    int encryptedStringsLength = encryptedStrings.length();
    char currentBlockLength = 14;
    int encryptedStringsPos = -1;
    int firstKey = 121;
    int secondKey = 28;
    int part = 0;
    while (true) {
      encryptedStringsPos++;
      String encryptedBlock =
          encryptedStrings.substring(encryptedStringsPos, encryptedStringsPos + currentBlockLength);
      switch (part) {
        
          case 1:
            decryptedStrings[decryptedStringsPos++] =
                decodeString(secondKey, toXorChars(encryptedBlock));
            if ((encryptedStringsPos += currentBlockLength) < encryptedStringsLength) {
              currentBlockLength = encryptedStrings.charAt(encryptedStringsPos);
              continue;
            }
            else {
              strings = decryptedStrings;
              break;
            }
          default:
            decryptedStrings[decryptedStringsPos++] =
                decodeString(firstKey, toXorChars(encryptedBlock));
            if ((encryptedStringsPos += currentBlockLength) < encryptedStringsLength) {
              currentBlockLength = encryptedStrings.charAt(encryptedStringsPos);
              continue;
            }
            else {
              encryptedStrings = "";
              encryptedStringsLength = encryptedStrings.length();
              currentBlockLength = 48;
              encryptedStringsPos = -1;
              part = 1;
              continue;
            }
        
      }
      break;
    }
  }


  /**
   * Converts a block to characters, masking single-character blocks.
   */
  private static char[] toXorChars (String block) {
    final char[] chars = block.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x7f;
    }
    return chars;
  }


  /**
   * Decodes the characters in place with the given key.
   */
  private static String decodeString (int key, char[] chars) {
    for (int pos = 0; pos < chars.length; pos++) {
      int mask;
      switch (pos % 7) {
        case 0:
          mask = 100;
          break;
        case 1:
          mask = 35;
          break;
        case 2:
          mask = 41;
          break;
        case 3:
          mask = 9;
          break;
        case 4:
          mask = 126;
          break;
        case 5:
          mask = 39;
          break;
        default:
          mask = 127;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
