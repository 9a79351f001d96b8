package unnamed;

import java.awt.Font;
import java.util.EnumSet;

import solsavo.AutosizedIcon;
import solsavo.tool.SolsaVoDialog;

public class ExportDialog
{
  private SolsaVoDialog dialog;
  private HistoryComboBox commandList;
  private static final String[] strings;

  // Decodes the string table from its packed, length-prefixed segments.
  static {
    String[] decoded = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0002';
    int pos = -1;
    outer: while (true) {
      int key = 54;
      pos++;
      String chunk = packed.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        String value = decodeString(key, toXorChars(chunk));
        switch (stage) {
        case 0:
          decoded[count++] = value;
          if ((pos += chunkLength) < packedLength) {
            chunkLength = packed.charAt(pos);
            break;
          }
          strings = decoded;
          break outer;
        default:
          decoded[count++] = value;
          if ((pos += chunkLength) < packedLength) {
            chunkLength = packed.charAt(pos);
            continue outer;
          }
          packed = "";
          packedLength = "".length();
          chunkLength = '\u0004';
          pos = -1;
          break;
        }
        key = 3;
        pos++;
        chunk = packed.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
  }

  public void show(String menuEntry)
  {
    if ((dialog == null) || (commandList == null)) {
      dialog = SolsaVoDialog.createDialog(AppContext.getMainFrame(), EnumSet.of(SolsaVoDialog.Flags.DOUBLE_PACK));

      dialog.setTitle(strings[4]);
      dialog.setDefaultCloseOperation(1);

      FormPanel panel = new FormPanel();
      dialog.getContentPane().add(panel);

      double magnification = ComponentUtil.getMagnification();
      String magnificationStr;
      if ((magnification == Math.floor(magnification)) && (magnification < 9.223372036854776E18D)) {
        magnificationStr = String.valueOf((long)magnification);
      }
      else {
        magnificationStr = String.valueOf(magnification);
      }
      MessageLabel label = new MessageLabel(strings[9] + strings[18] + KeyStrokeSpec.defaultSize + strings[6] + AutosizedIcon.getMaxSize() + strings[19] + magnificationStr + strings[5]);

      panel.add(label, 523);

      commandList = new HistoryComboBox(20, 20, true, new String[] { strings[12], strings[14], strings[1], strings[15], strings[20], strings[11], strings[21], strings[3], strings[16] }, strings[2]);

      panel.add(commandList, 3);
      commandList.setText(menuEntry);

      panel.addButtons(strings[13], strings[0], 515, (actionEvent) -> {
        String command = actionEvent.getActionCommand();
        if (!command.equals(strings[17]) && !command.equals(strings[7])) {
          return;
        }
        try
        {
          String entry = commandList.getEntry();
          if (entry.trim().isEmpty()) {
            MessageDialog.showError(dialog, strings[10]);
            return;
          }

          DocumentFrame.execute(DocumentFrame.parse(entry));
          commandList.commitEntry();
        }
        catch (NumberFormatException e) {
          MessageDialog.showError(dialog, strings[8]);
          return;
        }
        if (command.equals(strings[0])) {
          dialog.setVisible(false);
        }
      });
      panel.finishLayout();

      Font font = label.getFont();
      if (font != null) {
        label.setSize(label.getFontMetrics(font).stringWidth(strings[9]), 100);
      }

      dialog.pack();
    }
    else {
      commandList.setText(menuEntry);
    }

    dialog.pack();
    dialog.setLocationRelativeTo(AppContext.getMainFrame());
    dialog.setVisible(true);
  }

  private static char[] toXorChars(String plain) { char[] chars = plain.toCharArray();
    if (chars.length < 2) {
      chars[0] = ((char)(chars[0] ^ 0x76));
    }
    return chars;
  }

  // XORs each char with the key and a repeating 7-value pattern.
  private static String decodeString(int key, char[] chars)
  {
    int i = 0; for (int length = chars.length; i < length; i++)
    {
      switch (i % 7) {
      case 0:  chars[i] = ((char)(chars[i] ^ key ^ 0x26)); break;
      case 1:  chars[i] = ((char)(chars[i] ^ key ^ 0x6E)); break;
      case 2:  chars[i] = ((char)(chars[i] ^ key ^ 0x54)); break;
      case 3:  chars[i] = ((char)(chars[i] ^ key ^ 0x24)); break;
      case 4:  chars[i] = ((char)(chars[i] ^ key ^ 0x12)); break;
      case 5:  chars[i] = ((char)(chars[i] ^ key ^ 0xC)); break;
      default:
        chars[i] = ((char)(chars[i] ^ key ^ 0x76));
      }
    }

    return new String(chars).intern();
  }
}
