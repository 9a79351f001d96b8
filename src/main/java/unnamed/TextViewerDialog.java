/*
 * Shows a block of text in a scrolling area inside a dialog with buttons that close it or copy the
 * text to the clipboard. The packed width is capped at half the screen. create resolves a Window
 * owner from any component before building the dialog, and the button labels and commands come
 * from the strings table built by the static initializer.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

public class TextViewerDialog extends SolsaVoDialog
{
   public TextViewerDialog(final Window owner, final String text, final String title)
   {
       super(owner);
       addWindowListener(new DialogWindowListener(this));
       setTitle(title);
       final FormPanel panel = new FormPanel();
       panel.add(new JScrollPane(new JTextArea(text)), 543);
       getContentPane().add(panel);
       // The listener dispatches on the action command: strings[2] closes the dialog and
       // strings[0] copies the constructor's text argument, so edits made in the area are not
       // copied.
       final ActionListener listener = (e) -> {
           if (e.getActionCommand().equals(strings[2]))
           {
               dispose();
           }
           else if (e.getActionCommand().equals(strings[0]))
           {
               ClipboardHelper.copyText(text, this);
           }
       };
       // The button texts and commands come from strings[1] and strings[3], and every button
       // shares one listener.
       panel.addButton(strings[1], strings[3], 515, listener);
       pack();
       final Dimension dim = getSize();
       final Dimension screenSize = getToolkit().getScreenSize();
       // Only the width is capped, and the height stays as packed; for example, a 1920-pixel-wide
       // screen and a packed width of 1200 give a width of 960.
       if (dim.width > screenSize.width / 2)
       {
           dim.width = screenSize.width / 2;
           setSize(dim);
       }
       setLocationRelativeTo(owner);
   }
   
   public static TextViewerDialog create(Component parent, final String text, final String title)
   {
       // A null parent gives a null owner, and a Window is used directly; any other component uses
       // its nearest window ancestor, which may be null.
       var owner = (parent == null) ? null : ((parent instanceof Window) ?
        (Window) parent : SwingUtilities.getWindowAncestor(parent));
       return new TextViewerDialog(owner, text, title);
   }

   private static final String[] strings;

   // Decodes the string table from two packed parts
   static
   {
       // The table has four entries: the first part starts with a 17-character chunk under key 50,
       // and the second starts with a 5-character chunk under key 86.
       final String[] list = new String[4];
       int count = 0;
       String packed = "";
       int packedLength = packed.length();
       int chunkLength = 17;
       int pos = -1;
       int key = 50;
       boolean secondPart = false;
       while (true)
       {
           pos++;
           list[count++] = decodeString(key, toDecodeKey(packed.substring(pos, pos + chunkLength)));
           pos += chunkLength;
           if (pos < packedLength)
           {
               chunkLength = packed.charAt(pos);
               continue;
           }
           if (secondPart)
           {
               break;
           }
           packed = "";
           packedLength = packed.length();
           chunkLength = 5;
           pos = -1;
           key = 86;
           secondPart = true;
       }
       strings = list;
   }

   /**
    * A one-character chunk is XORed with 105, and longer chunks are returned unchanged.
    */
   private static char[] toDecodeKey(String s)
   {
       char[] c = s.toCharArray();
       if (c.length < 2)
       {
           c[0] ^= 105;
       }
       return c;
   }

   /**
    * Each character is XORed in place with key i and with a value that cycles every 7 positions,
    * and the result is interned.
    */
   private static String decodeString(int i, char[] c)
   {
       char[] b = c;
       for (int l = b.length, z = 0; l > z; z++)
       {
           b[z] ^= i ^ (((z % 7 == 0) ? 61 : ((z % 7 == 1) ? 72 : ((z % 7 == 2) ? 74 : ((z % 7 == 3) ? 86
                   : ((z % 7 == 4) ? 104 : ((z % 7 == 5) ? 113 : 105)))))));
       }
       return String.valueOf(b).intern();
   }
}
