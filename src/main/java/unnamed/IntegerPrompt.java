package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.EnumSet;

import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

/**Prompts the user to enter an integer.*/
public final class IntegerPrompt {
  /**Non-instantiable class*/
  private IntegerPrompt() {
  }

  
  /**Shows a modal dialog and returns 0+ if the user "OK'd" the dialog.*/
  public static int showDialog(Component invoker, int maximum) {
    SolsaVoDialog d = SolsaVoDialog.createDialog(
      DialogUtils.windowFor(invoker), EnumSet.of(SolsaVoDialog.Flags.MODAL));
    
    d.setTitle(strings[5]);
    d.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    FormPanel p = new FormPanel();
    d.getContentPane().add(p);
    String prompt = strings[1] + (((maximum)) + "");
    p.addLabel(prompt, 34305);
    final HintTextField tf = new HintTextField(prompt);
    p.add(tf, 3);
    final int[] result = new int[] { -1 };
    p.addAction(strings[2], strings[8], 515, (e) ->
      result[0] = handleAction(e, d, tf, maximum));
      
    p.finish();
    d.pack();
    d.setLocationRelativeTo(invoker);
    d.setVisible(true);
    return result[0];
  }
  
  
  /**Checks the OK or Cancel button click.  Returns a value &gt;= 0 only if the OK button is pressed.*/
  private static int handleAction(ActionEvent e, SolsaVoDialog d, HintTextField tf, int maximum) {
    String cmd = e.getActionCommand();
    if(cmd.equals(strings[7])) {
      String s = tf.getText();
      int n;
      try {
        n = Integer.parseInt(s);
      } catch(NumberFormatException ex) {
        MessageDialog.showError(d, strings[4] + s + strings[6]);
        return -1;
      }

      if(n < 0) {
        MessageDialog.showError(d, strings[3]);
        return -1;
      } else if (n > maximum) {
        MessageDialog.showError(d, strings[9]);
        return -1;
      }
      
      d.dispose();
      return n;
    } else if(cmd.equals(strings[0])) {
      d.dispose();
      return -1;
    } else {
      return -1;
    }
  }

  private static final String[] strings;
  
  // Decodes the packed strings in two segments, each with its own key
  static {
    String[] decoded = new String[10];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0006';
    int offset = -1;
    outer: while (true) {
      int key = 89;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int segment = -1;
      while (true) {
        String value = decode(key, toChars(chunk));
        switch (segment) {
          case 0:
            decoded[count++] = value;
            if ((offset += chunkLength) < packedLength) {
              chunkLength = packed.charAt(offset);
              break;
            }
            strings = decoded;
            break outer;
          default:
            decoded[count++] = value;
            if ((offset += chunkLength) < packedLength) {
              chunkLength = packed.charAt(offset);
              continue outer;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0002';
            offset = -1;
            break;
        }
        key = 47;
        offset++;
        chunk = packed.substring(offset, offset + chunkLength);
        segment = 0;
      }
    }
  }

  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x64;
    }
    return chars;
  }

  private static String decode(int key, char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 26;
          break;
        case 1:
          mask = 36;
          break;
        case 2:
          mask = 109;
          break;
        case 3:
          mask = 70;
          break;
        case 4:
          mask = 17;
          break;
        case 5:
          mask = 72;
          break;
        default:
          mask = 100;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
