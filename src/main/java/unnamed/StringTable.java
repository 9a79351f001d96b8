package unnamed;

import java.awt.Component;
import java.io.File;

/**
 * Asks for confirmation before working with a file relative to the application's root directory.
 * The message strings are stored encoded.
 */
public final class StringTable {
   private static final String[] strings;
   // Decodes the string table.
   static {
      String[] table = new String[6];
      int index = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = '\u000b';
      int pos = -1;
      outer: while (true) {
         int key = 53;
         pos++;
         String chunk = encoded.substring(pos, pos + chunkLength);
         int pass = -1;
         while (true) {
            String decoded = decodeString(key, xorChars(chunk));
            switch (pass) {
               case 0:
                  table[index++] = decoded;
                  if ((pos += chunkLength) < encodedLength) {
                     chunkLength = encoded.charAt(pos);
                     break;
                  }
                  strings = table;
                  break outer;
               default:
                  table[index++] = decoded;
                  if ((pos += chunkLength) < encodedLength) {
                     chunkLength = encoded.charAt(pos);
                     continue outer;
                  }
                  encoded = "";
                  encodedLength = "".length();
                  chunkLength = '\u0006';
                  pos = -1;
                  break;
            }
            key = 110;
            pos++;
            chunk = encoded.substring(pos, pos + chunkLength);
            pass = 0;
         }
      }
   }
   
   private StringTable() {}
   
   /**
    * Asks for confirmation if FileOps.isAncestor() reports the file against the application's
    * root directory.
    * 
    * @param owner the parent component for the confirmation
    * @param file the file to check
    * @return whether or not to continue with the operation 
    */
   public static boolean confirmExternalFile(Component owner, File file) {
      if (FileOps.isAncestor(ProjectPaths.getRoot(), file)) {
         String filePath = file.getAbsolutePath();
         String rootPath = ProjectPaths.getRoot().getAbsolutePath();
         if (!MessageDialog.askChoice(owner, strings[1] + filePath +
               strings[2] + rootPath + strings[3], strings[5], strings[0], strings[4], false)) {
            return false;
         }
      }
      return true;
   }
   
   /**
    * Flips the bits of a single-character string with a fixed mask.
    */
   private static char[] xorChars(String str) {
      char[] cs = str.toCharArray();
      if (cs.length < 2) {
         cs[0] ^= 0x2D;
      }
      return cs;
   }
   
   /**
    * XORs the characters with the key and a repeating seven-value pattern to get the original
    * string back.
    */
   private static String decodeString(int key, char[] cs) {
      for (int i = 0, n = cs.length; i < n; i++) {
         int blk = 0;
         switch (i % 7) {
            case 0: blk ^= 'a'; break;
            case 2: blk ^= 'M'; break;
            case 4: blk ^= 'L'; break;
            case 1: blk ^= 'x'; break;
            case 6: blk ^= '-'; break;
            case 3: blk ^= 21;  break;
            case 5: blk ^= 'I'; break;
         }
         cs[i] ^= (char)(key ^ blk);
      }
      return new String(cs).intern();
   }
}
