package unnamed;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JScrollPane;

import solsavo.tool.SolsaVoDialog;

public class MessageListDialog extends SolsaVoDialog {

   private static final String[] TEXTS;

   static {
      String[] decoded = new String[5];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0017';
      int pos = -1;
      outer: while (true) {
         int key = 97;
         pos++;
         String chunk = packed.substring(pos, pos + chunkLength);
         int pass = -1;
         while (true) {
            String text = xorToString(key, toCharBuffer(chunk));
            switch (pass) {
               case 0:
                  decoded[count++] = text;
                  if ((pos += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(pos);
                     break;
                  }
                  TEXTS = decoded;
                  break outer;
               default:
                  decoded[count++] = text;
                  if ((pos += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(pos);
                     continue outer;
                  }
                  // second packed block, decoded with another key
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0002';
                  pos = -1;
                  break;
            }
            key = 68;
            pos++;
            chunk = packed.substring(pos, pos + chunkLength);
            pass = 0;
         }
      }
   }

   public MessageListDialog(Window topWindow, List<String> messageList, String dialogTitle) 
   {
      super(topWindow);
      addWindowListener(new WindowCloser2(this));
      setTitle(dialogTitle);
      
      FormPanel formPanel = new FormPanel();
      boolean isFirst = true;
      for (int k = 0; k < messageList.size() - 1; k += 2) {
         formPanel.addLabel(messageList.get(k)
             , (isFirst ? 512 : 0) | 0x8000);
         formPanel.addLabel(messageList.get(k + 1), (isFirst ? 512 : 0) 
             | 1 | 0x8000 | 0x80);
         isFirst = false;
      }
      
      FormPanel panel = new FormPanel();
      JScrollPane scrollPane = new JScrollPane(formPanel); 
      panel.add(scrollPane, 543);
      getContentPane().add(panel);
      ActionListener listener = event -> 
        {
          if (event.getActionCommand().equals(TEXTS[4])) {
             dispose();
          } else if (event.getActionCommand().equals(TEXTS[2])) {
             StringBuilder sb = new StringBuilder();
             for (int k = 0; k < messageList.size(); k++) {
                 if (k > 0) {
                     sb.append(k % 2 == 0 ? "\n" : TEXTS[3]);
                 }
                 sb.append(messageList.get(k));
             }
             ClipboardHelper.copyText(sb.toString(), MessageListDialog.this);
          }
        };
      panel.addButtons(TEXTS[0], TEXTS[1], 515, listener);

      formPanel.finish();
      pack();
      Dimension winSize = getSize();
      Dimension screenSize = getToolkit().getScreenSize();
      if (winSize.width > screenSize.width / 2) {
         winSize.width = screenSize.width / 2;
         setSize(winSize);
      }
      setLocationRelativeTo(topWindow);
   }

   private static char[] toCharBuffer(String x) {
      char[] xarr = x.toCharArray();
      if (xarr.length < 2) {
         xarr[0] ^= (char)76;
      }
      return xarr;
   }

   private static String xorToString(int key1, char[] buff) {
      final int M = buff.length;
      int key2 = key1;
      for (int i = 0; i < M; i++) {
          switch (i % 7) {
            case 0: key2 = 78; break;
            case 1: key2 = 36; break;
            case 2: key2 = 77; break;
            case 3: key2 = 39; break;
            case 4: key2 = 95; break;
            case 5: key2 = 64; break;
            default: key2 = 76; break;
          }
          buff[i] ^= (key1 ^ key2);
      }
      return new String(buff).intern();
   }
}
