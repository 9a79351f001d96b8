/*
 * Builds a dialog of four integer fields prefilled from a GridSettings and, when the confirming
 * command fires, validates them one by one before passing a new GridSettings to the
 * MarginsListener. Labels, commands and error texts come from the strings table filled once at
 * class load. A bad entry is reported by readBoundedInt and stops the handler early, so the dialog
 * stays open for correction.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public class MarginsDialog
{
  /**
   * Read by index only; its seventeen slots supply labels, setting names, the confirming command
   * and error message fragments.
   */
  private static final String[] strings;

  /**
   * Walks the encoded text as chunks, decoding each with decodeString and appending it to the
   * table, with each chunk's length read from the character just before it. The first chunk takes
   * the preset length. The first text is decoded with key 24, then the next text with key 105
   * until it ends.
   */
  static
  {
    // Decode the string table chunk by chunk.
    String[] decoded = new String[17];
    int count = 0;
    String encoded = "";
    int length = "".length();
    char chunkLength = '\u0010';
    int pos = -1;
    outer:
    while (true)
    {
      int key = 24;
      pos++;
      String chunk = encoded.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true)
      {
        String value = decodeString(key, decodeChars(chunk));
        switch (stage)
        {
        case 0:
          decoded[count++] = value;
          if ((pos += chunkLength) < length) {
            chunkLength = encoded.charAt(pos);
            break;
          }
          break outer;
        default:
          decoded[count++] = value;
          if ((pos += chunkLength) < length) {
            chunkLength = encoded.charAt(pos);
            continue outer;
          }
          encoded = "";
          length = "".length();
          chunkLength = '\'';
          pos = -1;
          break;
        }
        key = 105;
        pos++;
        chunk = encoded.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
    strings = decoded;
  }

  public static void showMarginsDialog(Component parent, GridSettings settings, String title, int maxWidthHeight, MarginsListener listener)
  {
    final JDialog dialog = SolsaVoDialog.createDialog(parent);
    dialog.setTitle(title);
    // 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the window frees it without calling the
    // listener.
    dialog.setDefaultCloseOperation(2);
    
    final FormPanel panel = new FormPanel();
    dialog.getContentPane().add(panel);
    
    String s_a = strings[9];
    panel.addLabel(s_a, 16896);
    final JTextField rowStepField = new HintTextField(8, s_a);
    // The four fields are prefilled from getStepX, getStepY, getStartX and getStartY, in that
    // order.
    rowStepField.setText(String.valueOf(settings.getStepX()));
    panel.add(rowStepField, 523);
    
    String s_b = strings[0];
    panel.addLabel(s_b, 16384);
    final JTextField rowEndField = new HintTextField(s_b);
    rowEndField.setText(String.valueOf(settings.getStepY()));
    panel.add(rowEndField, 11);
    
    String s_c = strings[16];
    panel.addLabel(s_c, 16384);
    final JTextField columnStartField = new HintTextField(s_c);
    columnStartField.setText(String.valueOf(settings.getStartX()));
    panel.add(columnStartField, 11);
    
    String s_d = strings[12];
    panel.addLabel(s_d, 16384);
    final JTextField columnStepField = new HintTextField(s_d);
    columnStepField.setText(String.valueOf(settings.getStartY()));
    panel.add(columnStepField, 11);
    
    ActionListener actionListener = e -> 
    {
      String command = e.getActionCommand();
      int rowStep;
      int rowEnd;
      // Only this command validates and applies the values; any other command from the button row
      // just disposes the dialog.
      if (command.equals(strings[13])) 
      {
        // Steps must lie in 2..maxWidthHeight; failure comes back as minValue - 1, here 1, so this
        // check stops at the first bad field.
        rowStep = readBoundedInt(dialog, rowStepField, 2, maxWidthHeight, strings[14]);
        try
        {
          if (rowStep < 2) {
            return;
          }
        } catch (NumberFormatException ex) { throw unwrap(ex);
        }
        rowEnd = readBoundedInt(dialog, rowEndField, 2, maxWidthHeight, strings[10]);
        try
        {
          if (rowEnd < 2) {
            return;
          }
        } catch (NumberFormatException ex) { throw unwrap(ex);
        }
        
        // Start values may be negative: with maxWidthHeight 10 the range is -9..9, and a failure
        // returns -10.
        int maxCol = maxWidthHeight - 1;
        int minCol = -maxCol;
        int columnStart = readBoundedInt(dialog, columnStartField, minCol, maxCol, strings[7]);
        try
        {
          if (columnStart < minCol) {
            return;
          }
        } catch (NumberFormatException ex) { throw unwrap(ex);
        }
        
        int columnStep = readBoundedInt(dialog, columnStepField, minCol, maxCol, strings[2]);
        try
        {
          if (columnStep < minCol) {
            return;
          }
        } catch (NumberFormatException ex) { throw unwrap(ex);
        }
        
        dialog.dispose();
        
        // Argument order follows the fields prefilled from getStartX, getStepX, getStartY and
        // getStepY, not the order the fields were laid out.
        GridSettings settings_ = new GridSettings(columnStart, rowStep, columnStep, rowEnd);
        listener.settingsChosen(settings_);
      }
      else {
        dialog.dispose();
      }
    };
    panel.addButtonRow(strings[5], null, 515, actionListener);
    
    panel.finishLayout();
    
    dialog.pack();
    dialog.setLocationRelativeTo(parent);
    dialog.setVisible(true);
  }
  
  /**
   * Accepts only integers in the inclusive range minValue..maxValue. A non-number or out-of-range
   * value shows an error and returns minValue - 1, which callers treat as failure. The error
   * quotes the raw text, or the value and the violated bound. Example: with bounds 2..50, input 1
   * reports the bound 2 and returns 1.
   */
  private static int readBoundedInt(Component parent, JTextField field, int minValue, int maxValue, String settingName)
  {
    String value = field.getText();
    int valueInt;
    try {
      valueInt = Integer.parseInt(value);
      if (valueInt < minValue)
      {
        String error = strings[3] + valueInt + strings[6] + minValue + strings[1];
        MessageDialog.showError(parent, error);
        return minValue - 1;
      }
      if (valueInt > maxValue)
      {
        String error = strings[11] + valueInt + strings[15] + maxValue + strings[4];
        MessageDialog.showError(parent, error);
        return minValue - 1;
      }
    }
    catch (NumberFormatException e) {
      String error = strings[11] + value + strings[8];
      MessageDialog.showError(parent, error);
      return minValue - 1;
    }
    return valueInt;
  }
  
  private static NumberFormatException unwrap(NumberFormatException e)
  {
    return e;
  }
  
  /**
   * Only a one-character chunk gets this extra XOR before decodeString.
   */
  private static char[] decodeChars(String string) {
    char[] chars = string.toCharArray();
    if (chars.length < 2) {
      chars[0] = ((char)(chars[0] ^ 0x7D));
    }
    return chars;
  }
  
  /**
   * XORs each character with the key and a mask cycling every seven positions, then interns the
   * result.
   */
  private static String decodeString(int key, char[] chars) {
    int i = 0;int n = chars.length;
    while (i < n)
    {
      int mask;
      switch (i % 7)
      {
      case 0: 
        mask = 62;
        break;
      case 1: 
        mask = 102;
        break;
      case 2: 
        mask = 14;
        break;
      case 3: 
        mask = 30;
        break;
      case 4: 
        mask = 47;
        break;
      case 5: 
        mask = 50;
        break;
      default: 
        mask = 125;
      }
      
      chars[i] = ((char)(chars[i] ^ key ^ mask));
      i++;
    }
    return new String(chars).intern();
  }
}
