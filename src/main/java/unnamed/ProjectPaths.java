package unnamed;

import java.io.File;
import java.net.URI;

public final class ProjectPaths {
   private static File root;
   private static URI rootUri;
   private static File override;
   private static URI primaryUri;
   private static File primaryDir;
   private static File toolDir;
   private static File secondaryDir;
   private static File tertiaryDir;
   private static File quaternaryDir;
   private static final String[] labels;

   private ProjectPaths() {
   }

   public static File getSecondaryDir() {
      return secondaryDir;
   }

   public static File getPrimaryDir() {
      return primaryDir;
   }

   public static File getToolDir() {
      return toolDir;
   }

   public static URI getPrimaryUri() {
      return primaryUri;
   }

   public static File getOverrideDir() {
      return override;
   }

   public static File getTertiaryDir() {
      return tertiaryDir;
   }

   public static File getRoot() {
      return root;
   }

   public static URI getRootUri() {
      return rootUri;
   }

   public static File getQuaternaryDir() {
      return quaternaryDir;
   }

   public static void setOverrideDir(File overrideDir) {
      override = overrideDir;
   }

   public static void setRoot(File base) {
      root = base;
      rootUri = root.toURI();
      primaryDir = new File(root, labels[0]);
      primaryUri = primaryDir.toURI();
      if (!primaryDir.exists()) {
         Log.log(labels[6] + primaryDir.getPath() + labels[9]);
         ClassNames.exit(1);
      }

      if (!primaryDir.isDirectory()) {
         Log.log(labels[3] + primaryDir.getPath() + labels[11]);
         ClassNames.exit(1);
      }

      if (primaryDir.list() == null) {
         Log.log(labels[1] + primaryDir.getPath() + labels[2]);
         ClassNames.exit(1);
      }

      if (root.getName().equals(labels[5])) {
         File parent = root.getParentFile();
         if (parent != null) {
            parent = parent.getParentFile();
            if (parent != null) {
               parent = parent.getParentFile();
               if (parent != null) {
                  parent = new File(parent, labels[14]);
                  parent = new File(parent, labels[12]);
                  toolDir = new File(parent, labels[7]);
               }
            }
         }
      } else {
         toolDir = new File(root, labels[10]);
      }

      if (toolDir == null || !toolDir.exists() || !toolDir.isDirectory()) {
         toolDir = null;
      }

      secondaryDir = new File(root, labels[4]);
      tertiaryDir = new File(root, labels[13]);
      quaternaryDir = new File(root, labels[8]);
   }

   private static char[] prepare(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 99;
      }

      return chars;
   }

   // Undoes the XOR scrambling of a string constant, cycling through seven masks.
   private static String decode(int key, char[] chars) {
      for(int j = 0; chars.length > j; ++j) {
         int mask;
         switch(j % 7) {
         case 0:
            mask = 52;
            break;
         case 1:
            mask = 11;
            break;
         case 2:
            mask = 88;
            break;
         case 3:
            mask = 125;
            break;
         case 4:
            mask = 58;
            break;
         case 5:
            mask = 8;
            break;
         default:
            mask = 99;
         }

         chars[j] = (char)(chars[j] ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }

   // Decodes the packed string table; the second packed part uses another key.
   static {
      String[] decoded = new String[15];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char partLength = '\u0004';
      int pos = -1;

      outer:
      while(true) {
         int key = 6;
         ++pos;
         String part = packed.substring(pos, pos + partLength);
         int phase = -1;

         while(true) {
            String value = decode(key, prepare(part));
            switch(phase) {
            case 0:
               decoded[count++] = value;
               if ((pos += partLength) < packedLength) {
                  partLength = packed.charAt(pos);
                  break;
               }

               labels = decoded;
               break outer;
            default:
               decoded[count++] = value;
               if ((pos += partLength) < packedLength) {
                  partLength = packed.charAt(pos);
                  continue outer;
               }

               packed = "";
               packedLength = "".length();
               partLength = '\u0003';
               pos = -1;
            }

            key = 24;
            ++pos;
            part = packed.substring(pos, pos + partLength);
            phase = 0;
         }
      }
   }
}
