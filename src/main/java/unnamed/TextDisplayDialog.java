package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

public class TextDisplayDialog extends SolsaVoDialog {

   private static final String[] TEXTS;

   static {
      String[] decoded = new String[3];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0005';
      int pos = -1;
      while (true) {
         pos++;
         String text = xorToString(11, toCharBuffer(packed.substring(pos, pos + chunkLength)));
         decoded[count++] = text;
         if ((pos += chunkLength) >= packedLength) {
            break;
         }
         chunkLength = packed.charAt(pos);
      }
      TEXTS = decoded;
   }

   public TextDisplayDialog(Window owner, String title, String message) {
      super(owner);
      buildLayout(title, message);
   }
   
   public static void showTextDialog(Component topComp, String title, String fileText) {
      final Window owner = 
            topComp instanceof Window 
            ? ((Window) topComp) : SwingUtilities.getWindowAncestor(topComp);
      TextDisplayDialog dialog = new TextDisplayDialog(owner, title, fileText);
      dialog.setLocationRelativeTo(topComp);
      dialog.setVisible(true);
   }

   private void buildLayout(String title, String message) {
      setTitle(title);
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

      Container pane = getContentPane();
      FormPanel formPanel = new FormPanel();
      pane.add(formPanel);

      JTextArea messageArea = new MessageTextArea(message, TEXTS[1]);
      messageArea.setEditable(false);
      messageArea.setBackground(pane.getBackground());
      messageArea.setForeground(pane.getForeground());
      formPanel.add(messageArea, 583);
      formPanel.addButtons(TEXTS[0], TEXTS[2], 515, 
                           event -> dispose());
      formPanel.finish();

      pack();
      setResizable(false);
   }

   private static char[] toCharBuffer(String s) {
      char[] x = s.toCharArray();
      if (x.length < 2) {
         x[0] ^= (char)39;
      }
      return x;
   }

   private static String xorToString(int key1, char[] buff) {
      final int N = buff.length;
      int key2 = key1;
      for (int k = 0; k < N; k++) {
          switch (k % 7) {
            case 0: key2 = 19; break;
            case 1: key2 = 41; break;
            case 2: key2 = 22; break;
            case 3: key2 = 110; break;
            case 4: key2 = 119; break;
            case 5: key2 = 76; break;
            default: key2 = 39; break;
          }
          buff[k] ^= (key1 ^ key2);
      }
      return new String(buff).intern();
   }
}
