/*
 * A shared Criterion singleton that always reports itself active. Its toString returns a constant
 * that is unscrambled once, at class load.
 */
package unnamed;

public class Sentinel implements Criterion {
   static Sentinel instance = new Sentinel();
   private static final String label = decode(33, prepare(""));

   public static Sentinel getInstance() {
      return instance;
   }

   @Override
   public boolean isActive() {
      return true;
   }

   @Override
   public String toString() {
      return label;
   }

   /**
    * Only text shorter than two characters has its first char XORed with 107, which is also
    * decode's last mask.
    */
   private static char[] prepare(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 107;
      }

      return chars;
   }

   // Undoes the XOR scrambling of a string constant, cycling through seven masks.
   private static String decode(int key, char[] chars) {
      for(int j = 0; chars.length > j; ++j) {
         int mask;
         switch(j % 7) {
         case 0:
            mask = 48;
            break;
         case 1:
            mask = 2;
            break;
         case 2:
            mask = 54;
            break;
         case 3:
            mask = 104;
            break;
         case 4:
            mask = 92;
            break;
         case 5:
            mask = 39;
            break;
         default:
            mask = 107;
         }

         // For key 33 at j=0 the XOR value is 33^48 = 17; positions 0, 7 and 14 share that mask.
         chars[j] = (char)(chars[j] ^ (key ^ mask));
      }

      // Interning yields one shared instance for equal contents.
      return (new String(chars)).intern();
   }
}
