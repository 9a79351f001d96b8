/*
 * A Condition that accepts every DebugContext. Its toString returns a string constant that is
 * unscrambled once, at class load, by running decode over the output of prepare.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class DebugContextFilter implements Condition {
   final DebugSession session;
   private static final String label = decode(118, prepare(""));

   DebugContextFilter(DebugSession session) {
      this.session = session;
   }

   @Override
   public boolean test(DebugContext ctx) {
      // Accepts unconditionally; the stored session is never read here.
      return true;
   }

   @Override
   public String toString() {
      return label;
   }

   /**
    * Only text shorter than two characters has its first char XORed with 65, the same value as
    * decode's last mask.
    */
   private static char[] prepare(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 65;
      }

      return chars;
   }

   // Undoes the XOR scrambling of a string constant, cycling through seven masks.
   private static String decode(int key, char[] chars) {
      for(int j = 0; chars.length > j; ++j) {
         int mask;
         switch(j % 7) {
         case 0:
            mask = 28;
            break;
         case 1:
            mask = 45;
            break;
         case 2:
            mask = 80;
            break;
         case 3:
            mask = 89;
            break;
         case 4:
            mask = 30;
            break;
         case 5:
            mask = 66;
            break;
         default:
            mask = 65;
         }

         // Each char is XORed with key^mask; for key 118 at j=0 that is 118^28 = 106, and j=7
         // starts the cycle again.
         chars[j] = (char)(chars[j] ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }
}
