package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Scope for a code location given by type name, method name and line number.
 * A null type or method name, or a line number of -1, matches any value
 * in {@link #includes}.
 */
public class LocationScope implements Scope {
   private static final List<String> labels;
   private final String typeName;
   private final String methodName;
   private final int lineNumber;
   private final boolean utility;
   private static final String[] stringTable;

   // Decodes the class's string table.
   static {
      String[] decoded = new String[13];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u000b';
      int pos = -1;
      outer:
      while (true) {
         int key = 62;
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
                  labels = List.of(decoded[11], decoded[0], decoded[8]);
                  break outer;
               default:
                  decoded[count++] = plain;
                  if ((pos += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(pos);
                     continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0006';
                  pos = -1;
                  break;
            }
            key = 127;
            pos++;
            chunk = packed.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
   }

   public LocationScope(String type, String method, int lineNum) {
      typeName = type;
      methodName = method;
      utility = false;
      lineNumber = lineNum;
   }

   public LocationScope(Element e) throws XmlParseException {
      typeName = XmlUtil.getString(e, stringTable[5]);
      methodName = XmlUtil.getString(e, stringTable[9]);
      lineNumber = XmlUtil.getInteger(e, stringTable[4]);
      utility = false;
   }

   public static List<String> getLabels() {
      return labels;
   }

   @Override
   public void getTypesAndMethods(Set<? super String> types,
         Set<? super MethodData> methods) {
   }

   @Override
   public List<String> getTextDescription() {
      List<String> columns = new ArrayList<>();
      columns.add(typeName == null ? stringTable[6] : typeName);
      columns.add(methodName == null ? stringTable[1] : methodName);
      columns.add(lineNumber >= 0 ? String.valueOf(lineNumber + 1) : stringTable[3]);
      return columns;
   }

   @Override
   public List<String> getTextDescriptionLabels() {
      return labels;
   }

   @Override
   public String getID() {
      return lineNumber + "" + typeName + "" + methodName;
   }

   @Override
   public String toString() {
      return stringTable[10] + typeName + stringTable[2] + methodName + stringTable[7] +
            lineNumber;
   }

   @Override
   public boolean isUtility() {
      return utility;
   }

   @Override
   public boolean includes(Scope s2, ScopeTest test) {
      if (s2.isUtility()) {
         return false;
      }
      if (test == ScopeTest.NONE) {
         return true;
      }
      LocationScope sj2 = (LocationScope) s2;
      if (test != ScopeTest.METHOD) {
         if (lineNumber != -1 && lineNumber != sj2.lineNumber) {
            return false;
         }
      }
      return (typeName == null || typeName.equals(sj2.typeName)) &&
            (methodName == null || methodName.equals(sj2.methodName));
   }

   @Override
   public Scope update(Map<String, String> typeMap, Map<MethodData, String> methodMap)
         throws UpdateException {
      return null;
   }

   @Override
   public void toXML(Document doc, Element p) {
      XmlUtil.appendNonNullStringElement(doc, p, stringTable[11], typeName);
      XmlUtil.appendNonNullStringElement(doc, p, stringTable[12], methodName);
      XmlUtil.appendIntElement(doc, p, stringTable[8], lineNumber);
   }

   @Override
   public int hashCode() {
      return ArrayEquality.hash(lineNumber, new Object[]{typeName, methodName});
   }

   @Override
   public boolean equals(Object obj) {
      if (!(obj instanceof LocationScope s2)) {
         return false;
      }
      return lineNumber == s2.lineNumber &&
            ArrayEquality.pairsEqual(new Object[]{typeName, s2.typeName, methodName, s2.methodName});
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x65;
      }
      return chars;
   }

   private static String decode(int key, char[] chars) {
      for (int idx = 0; idx < chars.length; idx++) {
         int mask;
         switch (idx % 7) {
            case 0:
               mask = 50;
               break;
            case 1:
               mask = 35;
               break;
            case 2:
               mask = 13;
               break;
            case 3:
               mask = 24;
               break;
            case 4:
               mask = 74;
               break;
            case 5:
               mask = 95;
               break;
            default:
               mask = 101;
               break;
         }
         chars[idx] = (char) (chars[idx] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
