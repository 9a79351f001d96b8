/*
 * Models a method-level scope made of a declaring type, method name, signature and index, built
 * from an XML element, from a qualified name plus parameters, or from explicit parts, and written
 * back out by toXML. Null fields, and an index of -1, act as wildcards when includes matches
 * another scope against this one. getTypesAndMethods and update build the same MethodData key, so
 * rename maps filled from the reported methods can be looked up again by update. The static
 * stringTable, filled once at class load, supplies element names, placeholders and the labels.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MethodScope2 implements Scope {
    /**
     * Three labels, one per entry that getTextDescription returns; assigned in the static block
     * only after stringTable is filled.
     */
    private static final List<String> descriptionLabels;
    private String methodName;
    private String signature;
    private String declaringType;
    private final int index;
    /**
     * Set only by the two non-XML constructors, by comparing the declaring type with a table
     * entry; the XML constructor leaves it false.
     */
    private boolean isUtility;
    private static final String[] stringTable;

    /**
     * Any XmlParseException thrown by the XmlUtil reads propagates out of the constructor.
     */
    public MethodScope2(Element element) throws XmlParseException {
        super();
        this.methodName = XmlUtil.getString(element, stringTable[2]);
        this.signature = XmlUtil.getString(element, stringTable[21]);
        this.declaringType = XmlUtil.getString(element, stringTable[15]);
        this.index = XmlUtil.getInteger(element, stringTable[6]);
    }

    /**
     * With a null qualifiedName, name, type and signature all stay null and isUtility stays false;
     * only the index is set.
     */
    public MethodScope2(final String qualifiedName, final String parameters, final int index) {
        super();
        if (qualifiedName != null) {
            final String[] parts = qualifiedName.split("");
            // Two parts are read as type then method; any other count takes the first part as the
            // method and a fixed table entry as the type.
            if (parts.length == 2) {
                this.methodName = parts[1];
                this.declaringType = parts[0];
            } else {
                this.methodName = parts[0];
                this.declaringType = stringTable[10];
            }
            this.signature = this.methodName + "" + parameters + "";
            // Both branches above set declaringType, so this equals call cannot see a null
            // receiver.
            this.isUtility = this.declaringType.equals(stringTable[20]);
        }
        this.index = index;
    }

    public MethodScope2(final String declaringType, final String methodName, final String signature, final int index) {
        super();
        this.methodName = methodName;
        this.signature = signature;
        this.declaringType = declaringType;
        this.isUtility = stringTable[12].equals(this.declaringType);
        this.index = index;
    }

    public static List<String> getDescriptionLabels() {
        return MethodScope2.descriptionLabels;
    }

    /**
     * Compares index, method name, signature and declaring type, treating two nulls as equal;
     * isUtility is not compared.
     */
    @Override() public boolean equals(final Object obj) {
        if (obj instanceof MethodScope2) {
            final MethodScope2 scope = (MethodScope2) obj;
            if (this.index != scope.index) {
                return false;
            }
            if (this.methodName == null) {
                if (scope.methodName != null) {
                    return false;
                }
            } else if (!this.methodName.equals(scope.methodName)) {
                return false;
            }
            if (this.signature == null) {
                if (scope.signature != null) {
                    return false;
                }
            } else if (!this.signature.equals(scope.signature)) {
                return false;
            }
            return Objects.equals(this.declaringType, scope.declaringType);
        }
        return false;
    }

    @Override() public String getID() {
        // Null fields are written as "null" by string concatenation, so an all-null scope still
        // yields a distinct ID.
        return this.index + "" + this.methodName + "" + this.signature + "" + this.declaringType;
    }

    @Override() public List<String> getTextDescription() {
        final String typeText = this.declaringType == null ? stringTable[8] : this.declaringType;
        final String methodText = this.methodName == null ? stringTable[16] : this.methodName;
        // The index is shown one-based, so index 4 displays "5"; any negative index shows a table
        // entry.
        final String indexText = this.index >= 0 ? String.valueOf(this.index + 1) : stringTable[3];
        final List<String> row = new ArrayList<>();
        row.add(typeText);
        // The signature is preferred; without one the method text plus a fixed suffix is shown.
        row.add(this.signature == null ? methodText + stringTable[11] : this.signature);
        row.add(indexText);
        return row;
    }

    @Override() public List<String> getTextDescriptionLabels() {
        return MethodScope2.descriptionLabels;
    }

    @Override() public void getTypesAndMethods(final Set<? super String> typeNames, final Set<? super MethodData> methods) {
        // The placeholders here match those in update, so the MethodData reported below is the
        // same key update looks up.
        final String typeName = this.declaringType == null ? stringTable[19] : this.declaringType;
        final String name = this.methodName == null ? stringTable[18] : this.methodName;
        if (this.declaringType != null) {
            typeNames.add(typeName);
        }
        // A scope with a signature but no declaring type still reports a method, filed under the
        // placeholder type.
        if (this.signature != null) {
            final MethodData methodData = new MethodData(typeName, name, this.signature);
            methods.add(methodData);
        }
    }

    @Override() public int hashCode() {
        // Uses the same four fields as equals, so equal scopes hash alike; with index 2 and all
        // fields null the result is 2 * 76391 = 152782.
        return this.index * 76391 + (this.signature == null ? 0 : this.signature.hashCode() * 31) + (this.declaringType == null ? 0 : this.declaringType.hashCode()) + (this.methodName == null ? 0 : this.methodName.hashCode() * 1771);
    }

    @Override() public boolean includes(final Scope other, final ScopeTest test) {
        // Utility scopes are never included, whatever the test.
        if (other.isUtility()) {
            return false;
        }
        if (test == ScopeTest.NONE) {
            return true;
        }
        // Reached only for non-utility scopes with a test other than NONE; another Scope
        // implementation here throws ClassCastException.
        final MethodScope2 methodScope = (MethodScope2) other;
        // A METHOD test ignores the index, and an index of -1 on this scope matches any index.
        if (test != ScopeTest.METHOD && this.index != -1 && this.index != methodScope.index) {
            return false;
        }
        // Each remaining field of this scope is a wildcard when null; otherwise it must equal the
        // other scope's value.
        if (this.methodName != null && !this.methodName.equals(methodScope.methodName)) {
            return false;
        }
        if (this.signature != null && !this.signature.equals(methodScope.signature)) {
            return false;
        }
        return this.declaringType == null || this.declaringType.equals(methodScope.declaringType);
    }

    @Override() public String toString() {
        return stringTable[22] + this.declaringType + stringTable[0] + this.methodName + stringTable[1] + this.signature + stringTable[17] + this.index;
    }

    @Override() public void toXML(final Document dom, final Element element) {
        // Name, signature and type are written only when non-null; the index element is always
        // written.
        XmlUtil.appendNonNullStringElement(dom, element, stringTable[4], this.methodName);
        XmlUtil.appendNonNullStringElement(dom, element, stringTable[9], this.signature);
        XmlUtil.appendNonNullStringElement(dom, element, stringTable[7], this.declaringType);
        XmlUtil.appendIntElement(dom, element, stringTable[14], this.index);
    }

    @Override() public Scope update(final Map<String, String> typeChanges, final Map<MethodData, String> methodChanges) throws UpdateException {
        // An unmapped type keeps the current declaring type.
        final String mappedType = typeChanges.get(this.declaringType);
        final String newDeclaringType = mappedType == null ? this.declaringType : mappedType;
        final String typeKey = this.declaringType == null ? stringTable[19] : this.declaringType;
        final String methodKey = this.methodName == null ? stringTable[18] : this.methodName;
        MethodData key = null;
        if (this.signature != null) {
            key = new MethodData(typeKey, methodKey, this.signature);
        }
        if (key == null) {
            // without a signature, only the declaring type can change
            return Objects.equals(newDeclaringType, this.declaringType) ? null : new MethodScope2(newDeclaringType, this.methodName, null, this.index);
        }
        // A single mapped value becomes both the new signature and the new method name.
        final String renamed = methodChanges.get(key);
        // a renamed method replaces both the signature and the method name
        final String newSignature = renamed == null ? this.signature : renamed;
        final String newMethodName = renamed == null ? methodKey : renamed;
        // Comparing against methodKey means a null method name with no rename counts as unchanged;
        // null is returned whenever nothing differs.
        if (!Objects.equals(newDeclaringType, this.declaringType) || !this.signature.equals(newSignature) || !methodKey.equals(newMethodName)) {
            return new MethodScope2(newDeclaringType, newMethodName, newSignature, this.index);
        }
        return null;
    }

    @Override() public boolean isUtility() {
        return this.isUtility;
    }

    // decodes the string table from two encoded parts
    static {
        // Holds 23 entries, indexed 0 to 22 by the rest of the class.
        final String[] decoded = new String[23];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char partLength = '\t';
        int pos = -1;
        // Each part is length-prefixed: the char after one part gives the length of the next, and
        // the first length comes from the initial partLength.
        outer: while (true) {
            int key = 16;
            pos++;
            String part = encoded.substring(pos, pos + partLength);
            // Phase -1 covers the first encoded part with key 16; once it is used up, the inner
            // loop switches to the second part with key 23 and phase 0.
            int phase = -1;
            while (true) {
                final String value = decryptChars(key, toXorChars(part));
                switch (phase) {
                    case 0: {
                        decoded[count++] = value;
                        if ((pos += partLength) < length) {
                            partLength = encoded.charAt(pos);
                            break;
                        }
                        // Finishing the second part publishes the table; descriptionLabels must be
                        // built after this assignment since it reads entries from it.
                        stringTable = decoded;
                        final String[] table = MethodScope2.stringTable;
                        descriptionLabels = List.of(table[13], table[5], table[14]);
                        break outer;
                    }
                    default:
                        decoded[count++] = value;
                        if ((pos += partLength) < length) {
                            partLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        length = "".length();
                        partLength = '\t';
                        pos = -1;
                        break;
                }
                key = 23;
                pos++;
                part = encoded.substring(pos, pos + partLength);
                phase = 0;
            }
        }
    }

    /**
     * Only one-character strings get the extra XOR with 67; longer strings pass through unchanged.
     */
    private static final char[] toXorChars(final String encryptedString) {
        final char[] chars = encryptedString.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 67;
        }
        return chars;
    }

    /**
     * Rewrites the array in place, XORing each char with xorKey combined with a value picked by
     * its position modulo 7, then returns the interned result.
     */
    private static final String decryptChars(final int xorKey, final char[] chars) {
        final int length = chars.length;
        char[] array = chars;
        int key = xorKey;
        int i = 0;
        do {
            final int length2 = length;
            final char[] array2 = array;
            final int key2 = key;
            if (length2 <= i) {
                return new String(chars).intern();
            }
            final char[] array3 = chars;
            final int key3 = key;
            final int n = i;
            final char c = array3[n];
            int n2 = 0;
            switch (i % 7) {
                case 0: {
                    n2 = 98;
                    break;
                }
                case 1: {
                    n2 = 43;
                    break;
                }
                case 2: {
                    n2 = 54;
                    break;
                }
                case 3: {
                    n2 = 8;
                    break;
                }
                case 4: {
                    n2 = 15;
                    break;
                }
                case 5: {
                    n2 = 37;
                    break;
                }
                default: {
                    n2 = 67;
                    break;
                }
            }
            array3[n] = (char)(c ^ (key3 ^ n2));
            ++i;
        } while (true);
    }
}
