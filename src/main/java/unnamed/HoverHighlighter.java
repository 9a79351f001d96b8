/*
 * Mouse listener that gives a ToolButton a hover look. On enter it stores the EMPHASIZED_BG color
 * from ColorFactory as a client property and repaints. On exit it stores null under a client
 * property key and repaints. The client property keys come from the lookupKeys table, which the
 * static initializer builds once by slicing an encoded string into parts and passing each part
 * through toChars and decode.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import solsavo.Colors;

class HoverHighlighter extends MouseAdapter {
   final ToolButton button;
   private static final String[] lookupKeys;

   static {
      String s = "";
      // The table holds two keys; mouseExited reads entry 0 and mouseEntered reads entry 1.
      int count = 2;
      String[] keys = new String[count];
      int index = 0;
      int length = s.length();
      // The first part is 23 chars long; each later part's length is the char stored just before
      // that part.
      char partLength = 23;
      int pos = -1;

      while(true) {
         ++pos;
         String part = s.substring(pos, pos + partLength);
         String key = decode(86, toChars(part));
         keys[index++] = key;
         // Skips past the part just read so that pos lands on the next length char.
         pos += partLength;
         if (pos >= length) {
            break;
         }

         // The length char is widened to its numeric value, so the encoded string carries its own
         // part lengths.
         partLength = s.charAt(pos);
      }
      lookupKeys = keys;
   }

   HoverHighlighter(ToolButton button) {
      super();
      this.button = button;
   }

   @Override
   public void mouseEntered(MouseEvent event) {
      this.button.putClientProperty(lookupKeys[1], ColorFactory.getInstance().getColor(Colors.EMPHASIZED_BG));
      this.button.repaint();
   }

   @Override
   public void mouseExited(MouseEvent event) {
      // Stores null under the key, then repaints so the change shows at once.
      this.button.putClientProperty(lookupKeys[0], (Object)null);
      this.button.repaint();
   }

   /**
    * Converts text to a char array; a one-char input has that char xored with a fixed value before
    * decoding.
    */
   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 37);
      }

      return chars;
   }

   /**
    * Works in place on the given array: each char is xored with the key and with a mask that
    * cycles through seven values by position index modulo 7, and the result is interned.
    */
   private static String decode(int key, char[] chars) {
      char[] buffer = chars;
      int length = chars.length;
      int index = 0;

      while(length > index) {
         char[] target = buffer;
         int seed = key;
         int pos = index;
         char current = buffer[index];
         int mask;
         switch(index % 7) {
         case 0:
            mask = 100;
            break;
         case 1:
            mask = 120;
            break;
         case 2:
            mask = 41;
            break;
         case 3:
            mask = 19;
            break;
         case 4:
            mask = 92;
            break;
         case 5:
            mask = 43;
            break;
         default:
            mask = 37;
         }

         target[pos] = (char)(current ^ seed ^ mask);
         ++index;
      }

      return (new String(buffer)).intern();
   }
}
