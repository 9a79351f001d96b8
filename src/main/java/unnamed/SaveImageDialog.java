package unnamed;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.EnumSet;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import solsavo.tool.SolsaVoDialog;

public class SaveImageDialog {
  static JDialog dialog;
  private static MarkedFileChooser fileChooser;
  static BufferedImage image;
  private static final String[] strings;

  public static void showDialog(Component owner) {
    if (dialog != null) {
      dialog.setLocationRelativeTo(owner);
      dialog.setVisible(true);
    } else {
      JLabel message = new JLabel();
      ColorSource primaryColorSource = new PrimaryColorSource();
      primaryColorSource.setRgb(0);
      ColorSource secondaryColorSource = new SecondaryColorSource();
      secondaryColorSource.setRgb(0);
      ColorSource tertiaryColorSource = new TertiaryColorSource();
      tertiaryColorSource.setRgb(0xFFFFFF);

      dialog = SolsaVoDialog.createDialog(owner);
      dialog.setTitle(strings[1]);
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      ColorPreviewPanel previewPanel = new ColorPreviewPanel(message, tertiaryColorSource, primaryColorSource, secondaryColorSource);
      dialog.getContentPane().add(previewPanel, strings[9]);

      FormPanel formPanel = new FormPanel();
      formPanel.addLabel(strings[11], 768);
      formPanel.add(primaryColorSource);
      formPanel.addLabel(strings[2], 768);
      formPanel.add(secondaryColorSource);
      formPanel.addLabel(strings[10], 768);
      formPanel.add(tertiaryColorSource);
      formPanel.add(createSaveButton(), 512);
      formPanel.add(message, 16905);

      dialog.getContentPane().add(formPanel, strings[12]);
      dialog.pack();
      dialog.setLocationRelativeTo(owner);
      dialog.setVisible(true);
    }
  }

  private static JButton createSaveButton() {
    JButton saveButton = new JButton(strings[3]);
    saveButton.addActionListener(
        (saveEvent) -> {
          if (fileChooser == null) {
            fileChooser = new MarkedFileChooser(DialogMode.SAVE,
                dialog, strings[4], EnumSet.noneOf(FileChooserOption.class),
                ChooserDefaults.current());
            fileChooser.setDialogTitle(strings[5]);
            ExtensionFileFilter pngFilter = new ExtensionFileFilter(strings[0], strings[13]);
            fileChooser.addChoosableFileFilter(pngFilter);
            fileChooser.setFileFilter(pngFilter);
            fileChooser.finishSetup();
          }

          fileChooser.setChooserVisible(true);
          fileChooser.addActionListener(
              (pickEvent) -> {
                if (pickEvent.getActionCommand().equals(SaveImageDialog.strings[7])) {
                  File selectedFile = fileChooser.getSelectedFile();
                  if (selectedFile != null) {
                    try {
                      ImageIO.write(image, SaveImageDialog.strings[6], selectedFile);
                      fileChooser.setChooserVisible(false);
                    } catch (IOException writeError) {
                      MessageDialog.showError(fileChooser,
                          FileOps.describeWriteFailure(writeError, selectedFile, SaveImageDialog.strings[8]));
                    }
                  }
                }
              });
        });
    return saveButton;
  }

  private static char[] toDecodeChars(String text) {
    char[] chars = text.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 5;
    }
    return chars;
  }

  private static String xorDecode(int key, char[] data) {
    String result;
    int length = data.length;
    int index = 0;

    while (true) {
      if (length <= index) {
        result = (new String(data)).intern();
        break;
      }
      char current = data[index];
      int mask;

      switch (index % 7) {
        case 0:
          mask = 47;
          break;
        case 1:
          mask = 122;
          break;
        case 2:
          mask = 58;
          break;
        case 3:
          mask = 15;
          break;
        case 4:
          mask = 22;
          break;
        case 5:
          mask = 43;
          break;
        default:
          mask = 5;
          break;
      }

      data[index] = (char) (current ^ (key ^ mask));
      ++index;
    }
    return result;
  }

  // Unpacks the string table from two length-prefixed packed strings, each with its own key.
  static {
    String[] table = new String[14];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0003';
    int position = -1;
    int key = 63;
    boolean secondPart = false;

    while (true) {
      position++;
      table[count++] = xorDecode(key, toDecodeChars(packed.substring(position, position + chunkLength)));
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0005';
      position = -1;
      key = 74;
      secondPart = true;
    }

    strings = table;
  }
}
