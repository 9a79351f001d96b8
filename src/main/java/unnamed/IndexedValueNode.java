/*
 * Tree node for a value at a numeric position, labelled with the bare index (index 4 shows "4",
 * not "[4]"). Its value text, type name and type lookup come from a static two-entry label table
 * that is filled once when the class loads. getType asks the viewer to find the type named by the
 * table's second entry.
 */
package unnamed;

import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.List;

public class IndexedValueNode extends BaseNode {
   public int index;
   final unnamed.ViewerModel viewer;
   /**
    * Entry 0 is returned as the value text, and entry 1 serves as both the type name and the key
    * for the viewer's type lookup.
    */
   private static final String[] literalLabels;

   IndexedValueNode(unnamed.ViewerModel model, int idx, Value val) {
      super(model);
      this.viewer = model;
      this.index = idx;
      this.value = val;
   }

   @Override
   public unnamed.PresentationInfo describe(
      boolean isSynth, boolean isFin, boolean isProto, unnamed.NodeRole data
   ) {
      unnamed.PresentationInfo pi = super.describe(isSynth, isFin, isProto, data);
      // Concatenating with empty strings turns the int into text, so the label matches
      // getDisplayName.
      pi.setLabel("" + this.index + "");
      return pi;
   }

   @Override
   public Type getType() {
      return this.viewer.findType(literalLabels[1], false);
   }

   @Override
   public String getTypeName() {
      return literalLabels[1];
   }

   @Override
   public String getDisplayName() {
      return "" + this.index + "";
   }

   @Override
   public String getValueText(List<TypeBinding> p, List<TypeBinding> f, ReferenceType context) {
      return literalLabels[0];
   }

   /**
    * Takes effect on the next describe or getDisplayName call, because neither caches the label.
    */
   public void setIndex(int i) {
      this.index = i;
   }

   private static char[] xorChars(String input) {
      char[] chars = input.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 'e';
      }

      return chars;
   }

   // Decodes a packed string constant.
   private static String xorString(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         switch (i % 7) {
            case 0:
               chars[i] = (char)(chars[i] ^ key ^ 4);
               break;
            case 1:
               chars[i] = (char)(chars[i] ^ key ^ 50);
               break;
            case 2:
               chars[i] = (char)(chars[i] ^ key ^ 127);
               break;
            case 3:
               chars[i] = (char)(chars[i] ^ key ^ 97);
               break;
            case 4:
               chars[i] = (char)(chars[i] ^ key ^ 47);
               break;
            case 5:
               chars[i] = (char)(chars[i] ^ key ^ 125);
               break;
            default:
               chars[i] = (char)(chars[i] ^ key ^ 101);
         }
      }

      return new String(chars).intern();
   }

   // Splits the packed table into length-prefixed chunks and decodes each one.
   static {
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunk = '\u0010';
      int pos = -1;

      while (true) {
         pos++;
         String part = xorString(117, xorChars(packed.substring(pos, pos + chunk)));
         decoded[count++] = part;
         if ((pos += chunk) >= length) {
            break;
         }

         // The char right after each chunk gives the next chunk's length, and the pos++ at the top
         // of the loop steps past it.
         chunk = packed.charAt(pos);
      }

      literalLabels = decoded;
   }
}
