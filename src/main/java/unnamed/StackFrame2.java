package unnamed;

import java.io.File;
import java.util.Objects;

/** A frame entry in a displayed stack trace, with a display label and a
 * key built from its source location.
 */
public final class StackFrame2 implements Frame2 {
   private final long id;
   private int modifiers;
   private int depth;
   private String description;
   private boolean placeholder;
   private String sourcePath;
   private String sourceName;
   private int lineNumber;
   private String name;
   private DebugContextImpl parent;
   private final String key;
   private final String label;
   private static final String[] stringTable;

   // Decodes the class's string table.
   static {
      String[] decoded = new String[5];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\t';
      int pos = -1;
      outer:
      while (true) {
         int key = 53;
         pos++;
         String chunk = packed.substring(pos, pos + chunkLength);
         int stage = -1;
         while (true) {
            String plain = decode(key, toChars(chunk));
            switch (stage) {
               case 0:
                  decoded[count++] = plain;
                  if ((pos += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(pos);
                     break;
                  }
                  stringTable = decoded;
                  break outer;
               default:
                  decoded[count++] = plain;
                  if ((pos += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(pos);
                     continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0002';
                  pos = -1;
                  break;
            }
            key = 67;
            pos++;
            chunk = packed.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
   }
   
   /** Creates a new instance of StackFrame2. */
   public StackFrame2(long id, int modifiers, int depth,
         String description, String sourcePath, String sourceName, int lineNumber,
         int codeIndex, DebugSession parentP) {
      this.id = id;
      this.modifiers = modifiers;
      this.depth = depth;
      this.description = description;
      this.sourcePath = sourcePath;
      this.sourceName = sourceName;
      String shortSourceName = sourcePath == null ? null : (new File(sourcePath)).getName();
      this.lineNumber = lineNumber;
      key =
          (sourcePath == null ? "" : sourcePath) + ""
                + lineNumber
                + (codeIndex >= 0 ? ("" + codeIndex) : "");
      StringBuilder sb = new StringBuilder();
      sb.append(Objects.requireNonNullElse(this.description, stringTable[0]));
      if (this.lineNumber >= 0 || shortSourceName != null) {
         sb.append(stringTable[3]);
         sb.append(shortSourceName == null ? stringTable[2] : shortSourceName);
         sb.append(stringTable[1]);
         sb.append(this.lineNumber);
         sb.append("");
      }
      if (codeIndex >= 0) {
         sb.append(stringTable[4]);
         sb.append(codeIndex);
      }
      label = sb.toString();
   }

   public StackFrame2(String placeholder) {
      this.placeholder = true;
      name = placeholder;
      label = placeholder;
      key = null;
      id = -1;
   }

   @Override
   public boolean equals(Object obj) {
      return obj instanceof StackFrame2 sf2 && (id == sf2.id && (key == null) == (sf2.key == null) &&
            (key == null || key.equals(sf2.key)));
   }

   public String getName() {
      return name;
   }

   public int getModifiers() {
      return modifiers;
   }

   public int getDepth() {
      return depth;
   }

   public int getLineNumber() {
      return lineNumber;
   }

   public String getSourcePath() {
      return sourcePath;
   }

   public String getSourceName() {
      return sourceName;
   }

   public long getId() {
      return id;
   }

   @Override
   public int hashCode() {
      return (key == null ? 0 : key.hashCode()) + (int)id;
   }

   public boolean isPlaceholder() {
      return placeholder;
   }

   public String getDescription() {
      return description;
   }

   @Override
   public String toString() {
      return label;
   }

   public DebugContextImpl getParent() {
      return parent;
   }

   public void setParent(DebugContextImpl p) {
      parent = p;
   }

   public void refresh() {
      if (parent != null) {
         parent.refresh();
      }
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x4e;
      }
      return chars;
   }

   private static String decode(int key, char[] chars) {
      for (int idx = 0; idx < chars.length; idx++) {
         int mask;
         switch (idx % 7) {
            case 0:
               mask = 115;
               break;
            case 1:
               mask = 87;
               break;
            case 2:
               mask = 75;
               break;
            case 3:
               mask = 76;
               break;
            case 4:
               mask = 29;
               break;
            case 5:
               mask = 37;
               break;
            default:
               mask = 78;
               break;
         }
         chars[idx] = (char) (chars[idx] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
