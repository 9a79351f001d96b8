/*
 * Describes a place in debugged code as a class name, a member name, a signature and an index,
 * built from XML, from a JDI TypeComponent or from plain strings. The XML keys, default texts and
 * message fragments all come from stringTable, which the static initializer fills before any
 * instance exists. includes treats null fields and an index of -1 as wildcards when matching
 * another scope. update maps a scope through type and method replacement tables and returns null
 * when nothing would change. equals and hashCode cover the index and the three name fields but not
 * utility.
 */
package unnamed;

import com.sun.jdi.TypeComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ElementScope implements Scope {
  private final String declaringType;
  private final String methodName;
  private final String className;
  /**
   * An index of -1 matches any index in includes, and getTextDescription shows non-negative values
   * one-based.
   */
  private final int index;
  /**
   * The XML constructor always sets this to false, and includes rejects any scope for which it is
   * true.
   */
  private final boolean utility;

  private static final String[] stringTable;
  /**
   * Holds three labels, in the same order as the three entries getTextDescription returns.
   */
  private static final List<String> descriptionLabels;

  /**
   * Reads three strings and one integer from child values named by stringTable keys.
   */
  public ElementScope(Element xml) throws XmlParseException {
    declaringType = XmlUtil.getString(xml, stringTable[18]);
    methodName = XmlUtil.getString(xml, stringTable[19]);
    className = XmlUtil.getString(xml, stringTable[10]);
    index = XmlUtil.getInteger(xml, stringTable[7]);
    utility = false;
  }

  public ElementScope(ScopeSource S) {
    this(S.getComponent(), S.getIndex());
  }

  public ElementScope(TypeComponent c, int index) {
    if (c != null) {
      // as the other constructors: methodName holds the signature, declaringType the member's name
      methodName = c.signature();
      declaringType = c.name();
      className = JdiUtil2.className(c);
      utility = className.equals(stringTable[16]);
    } else {
      // With no component all three names are null, so includes on this scope checks only the
      // index.
      className = declaringType = methodName = null;
      utility = false;
    }
    this.index = index;
  }

  /**
   * Parameters arrive as class, declaring type, method, index, which is the order update uses when
   * it builds new scopes; calling equals on the table entry keeps a null class name from throwing.
   */
  public ElementScope(String C, String T, String M, int I) {
    declaringType = T;
    methodName = M;
    className = C;
    utility = stringTable[4].equals(className);
    index = I;
  }

  public static List<String> getDescriptionLabels() {
    return descriptionLabels;
  }
  
  @Override
  public boolean equals(Object Y) {
    if (!(Y instanceof ElementScope)) return false;

    ElementScope that = (ElementScope)Y;

    // Each this/that pair is compared in turn, so null fields are equal only to null.
    return index == that.index && ArrayEquality.allEqual(this.declaringType, that.declaringType,
                                                         this.methodName, that.methodName,
                                                         this.className, that.className);
  }

  @Override
  public String getID() {
    // Nulls print as "null"; index 2 with names "a", "b", "c" gives "2abc".
    return "" + index + declaringType + methodName + className;
  }

  @Override
  public List<String> getTextDescription() {
    String stringTypeName = className == null ? stringTable[15] : className;
    String stringDefType = declaringType == null ? stringTable[12] : declaringType;
    // Index 0 is shown as "1", and any negative index is shown as a fixed text from the table.
    String stringIndex = "" + (index >= 0 ? index + 1 : stringTable[25]);
    List<String> result = new ArrayList<>();
    result.add(stringTypeName);
    // Without a method only the type text plus a suffix is shown; otherwise the parser formats the
    // signature against the declaring type or its default.
    result.add(methodName == null ? stringDefType + stringTable[8] : SignatureParser.toSignatureString(methodName, stringDefType, null));
    result.add(stringIndex);
    return result;
  }

  @Override
  public List<String> getTextDescriptionLabels() {
    return descriptionLabels;
  }

  @Override
  public void getTypesAndMethods(Set<? super String> typePool, Set<? super MethodData> methodPool) {
    String stringTypeName = className == null ? stringTable[15] : className;
    String stringDefType = declaringType == null ? stringTable[12] : declaringType;

    // Only a real class name goes into the pool, never the default text.
    if (className != null) typePool.add(stringTypeName);
    if (methodName != null) {
      String methodDesc;
      // The raw declaringType, which may be null, is passed here together with typePool, unlike
      // the null pool passed in getTextDescription.
      methodDesc = SignatureParser.toSignatureString(methodName, declaringType, typePool);

      methodPool.add(new MethodData(stringTypeName, stringDefType, methodDesc));
    }
  }

  @Override
  public int hashCode() {
    return ArrayEquality.combinedHash(index, methodName, className, declaringType);
  }

  @Override
  public boolean includes(Scope S, ScopeTest T) {
    if (S.isUtility()) return false;  // utility scopes never match anything
    if (T == ScopeTest.NONE) return true; // scope always matched if match test is empty

    // A Scope of any other class throws ClassCastException here.
    ElementScope that = (ElementScope)S;

    // With METHOD the index is ignored. Otherwise this.index 3 rejects that.index 4, and -1
    // accepts both.
    if (T != ScopeTest.METHOD && index != -1 && index != that.index) return false;
    if (declaringType != null && !declaringType.equals(that.declaringType)) return false;
    if (methodName != null && !methodName.equals(that.methodName)) return false;
    if (className != null && !className.equals(that.className)) return false;
    
    return true;
  }
  
  @Override
  public String toString() {
    String ret = stringTable[22];
    String strClass = className;
    String strDefType = declaringType;
    String strMethod = methodName;
    String strIndex = "" + index;
    
    return ret + strClass + stringTable[31] + strDefType + stringTable[13] + strMethod + stringTable[0] + strIndex;
  }

  @Override
  public void toXML(Document doc, Element node) {
    // Null names are left out of the XML, but the index is always written.
    XmlUtil.appendNonNullStringElement(doc, node, stringTable[6], declaringType);
    XmlUtil.appendNonNullStringElement(doc, node, stringTable[1], methodName);
    XmlUtil.appendNonNullStringElement(doc, node, stringTable[28], className);
    XmlUtil.appendIntElement(doc, node, stringTable[21], index);
  }

  @Override
  public Scope update(Map<String, String> replaceTypes, Map<MethodData, String> replaceMethods) throws UpdateException {
    // get the translated name for the type, if any. UpdateException if not valid signature
    String updatedTypeName = replaceTypes.get(className);
    // Without a replacement the current class name is kept and not validated.
    if (updatedTypeName == null) updatedTypeName = className;
    else {
      // A second check with the other flag decides which of two messages to raise when the first
      // check reports an invalid identifier.
      String shortName = SignatureParser.findInvalidIdentifier(updatedTypeName, false);
            
      if (shortName != null) {
        String longName = SignatureParser.findInvalidIdentifier(updatedTypeName, true);
             
        if(longName == null) throw new UpdateException(stringTable[32] + className + stringTable[14] + updatedTypeName + stringTable[20]);
        throw new UpdateException(stringTable[9] + className + stringTable[27] + updatedTypeName + stringTable[17] + shortName);
      }

      String P;
      P = SignatureParser.lookupPrimitive(updatedTypeName);
      // A replacement that names a primitive type is rejected.
      if (P != null) throw new UpdateException(stringTable[9] + className + stringTable[27] + updatedTypeName + stringTable[26]);
    }

    // Default texts give the MethodData lookup key a non-null class and type even when the fields
    // are null.
    String oldClass = className != null ? className : stringTable[2];
    String oldDefType = declaringType != null ? declaringType : stringTable[3];
    
    String methodDesc = null;   // signature built from the current method name and declaring type
    MethodData oldSignature = null; // signature only of the method before any replacement

    if (methodName != null) {
      methodDesc = SignatureParser.toSignatureString(methodName, declaringType, null);
      oldSignature = new MethodData(oldClass, oldDefType, methodDesc);      
    }

    // without a specific method, only the type can change
    if (oldSignature == null) return Objects.equals(className, updatedTypeName) ? null : new ElementScope(updatedTypeName, declaringType, null, index);
    
    String updatedMethodName, updatedDefType;
    
    // The variable is reused: from here on it holds the replacement signature, or null if the
    // method is not mapped.
    methodDesc = replaceMethods.get(oldSignature);

    if (methodDesc == null) {
      updatedMethodName = methodName;
      updatedDefType = oldDefType;
    } else {
      String[] pieces;
      
      try {
        pieces = SignatureParser.parseMethodSignature(methodDesc);
      } catch (InvalidSignatureException E) {
        String myClassSignature = oldSignature.description();
        String myTypeName = oldSignature.declaringType();
        String strError = ErrorMessages.describe(E);
        String strError2 = stringTable[24] + myClassSignature + stringTable[23] + myTypeName + stringTable[29] + methodDesc + stringTable[11] + strError;
        throw new UpdateException(strError2);
      }
      
      // The first piece is the new method name and the second the new declaring type.
      updatedMethodName = pieces[0];
      updatedDefType = pieces[1];
    }

    // Returning null tells the caller the scope is unchanged. methodName is non-null here, because
    // the null case returned earlier.
    if (Objects.equals(className, updatedTypeName) && methodName.equals(updatedMethodName) && oldDefType.equals(updatedDefType)) return null;
    
    return new ElementScope(updatedTypeName, updatedDefType, updatedMethodName, index);
  }

  @Override
  public boolean isUtility() {
    return utility;
  }
    
    /**
     * Single-character chunks get an extra XOR with 0x70 on top of the regular mask.
     */
    private static char[] prepareKey(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) chars[0] ^= 0x70;
      return chars;
    }

    /**
     * Each character is XORed with the seed combined with a mask from a seven-value cycle, and the
     * input array is changed in place before the result is interned.
     */
    private static String xorChars(int seed, char[] input) {
      char[] out = input;
      for (int i = 0, n = out.length; i < n; i++) {
        int mask;
        switch (i % 7) {
          case 0: mask = 0x03; break;
          case 1: mask = 0x33; break;
          case 2: mask = 0x68; break;
          case 3: mask = 0x6D; break;
          case 4: mask = 0x3A; break;
          case 5: mask = 0x7F; break;
          default: mask = 0x70; break;
        }
        out[i] ^= (char)(seed ^ mask);
      }
      return new String(out).intern();
    }

    static {
        // The table has 33 slots, one for each index the class reads.
        String[] table = new String[33];
        int tableIndex = 0;
        String blob = "";
        int expectedLength = blob.length();
        int payloadLength = 8;
        int cursor = -1;
        int seed = 0x23;
        int variant = -1;
        while (true) {
            cursor++;
            // Each chunk's length is read from the character that follows the previous chunk.
            String chunk = blob.substring(cursor, cursor + payloadLength);
            table[tableIndex++] = xorChars(seed, prepareKey(chunk));
            cursor += payloadLength;
            if (cursor < expectedLength) {
                payloadLength = blob.charAt(cursor);
                continue;
            }
            // After the first block the loop restarts once on a second block with its own seed and
            // chunk length, and then stops.
            if (variant == 0) {
                break;
            }
            // switch over to the second encoded block
            blob = "";
            expectedLength = blob.length();
            payloadLength = 9;
            cursor = -1;
            seed = 0x56;
            variant = 0;
        }
        stringTable = table;
        // The labels match the order of the values in getTextDescription: type, signature, index.
        descriptionLabels = List.of(stringTable[30], stringTable[5], stringTable[7]);
    }
}
