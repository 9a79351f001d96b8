/*
 * Provides a single shared factory that builds ElementScope objects, either from an XML element or
 * from a three-item list of name, method signature and one-based index. It also answers validation
 * questions about names and signatures through SignatureParser and IdentifierUtil. All message
 * text comes from the STRINGS table, which the static block fills before it creates INSTANCE.
 */
package unnamed;

import java.util.List;

import solsavo.viewer.jgrdi.Scope;

import org.w3c.dom.Element;

public final class DefaultScopeFactory implements ScopeFactory {
    private static final DefaultScopeFactory INSTANCE;
    private static final String[] STRINGS;

    // strings are stored encoded and decoded once at class load
    static {
        String[] strings = new String[7];
        // The second unpack starts writing at the index the first returns, so the two calls fill
        // consecutive slots of the seven-entry array.
        int count = unpack("", '%', 82, strings, 0);
        unpack("", '4', 85, strings, count);
        STRINGS = strings;
        // The instance is created after STRINGS is assigned, so every method called through
        // getInstance finds the table filled.
        INSTANCE = new DefaultScopeFactory();
    }

    private DefaultScopeFactory() { }

    public static DefaultScopeFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public int getVersion() {
        return 3;
    }

    @Override
    public Scope createScope(Element element) throws XmlParseException {
        return new ElementScope(element);
    }

    @Override
    public Scope createScopeFromList(List<String> inputList) throws InvalidScopeException {
        // A wrong list size raises InternalError rather than InvalidScopeException, so callers
        // that catch only the checked exception will not catch it.
        if (inputList.size() != 3) {
            throw new InternalError(STRINGS[4]);
        }

        // -1 is the result for a blank index or for the STRINGS[3] text.
        int index = -1;
        String indexStr = inputList.get(2).trim();
        if (!indexStr.isEmpty() && !indexStr.equals(STRINGS[3])) {
            try {
                // Converts a one-based index to zero-based: "3" gives 2, while "0" gives -1, and
                // "-5" gives -6, which is clamped to -1.
                index = Integer.parseInt(indexStr) - 1;
                if (index < -1) {
                    index = -1;
                }
            } catch (NumberFormatException ex) {
                throw new InvalidScopeException(STRINGS[5] + indexStr + "");
            }
        }

        String[] sigData;
        try {
            // The signature is checked before the name, so a list where both are bad reports the
            // signature failure. The name, unlike the other two items, is not trimmed.
            sigData = SignatureParser.parseMethodSignature(inputList.get(1).trim());
        } catch (InvalidSignatureException ex) {
            throw new InvalidScopeException(ErrorMessages.describeFailure(ex));
        }

        String name = inputList.get(0);
        String checkResult = SignatureParser.findInvalidIdentifier(name, false);
        if (checkResult != null) {
            throw new InvalidScopeException(STRINGS[1] + name + STRINGS[6] + checkResult);
        }

        // The parsed signature parts go to the constructor in reverse order, [1] before [0].
        return new ElementScope(name, sigData[1], sigData[0], index);
    }

    @Override
    public List<String> getArgumentNames() {
        return ElementScope.getDescriptionLabels();
    }

    @Override
    public boolean isValid(String signature) {
        // Accepts a string that is either a valid name or a recognised primitive.
        return IdentifierUtil.isValidName(signature) || SignatureParser.lookupPrimitive(signature) != null;
    }

    @Override
    public String validationError(String s) {
        try {
            SignatureParser.parseMethodSignature(s);
        } catch (InvalidSignatureException ex) {
            return ErrorMessages.describeFailure(ex);
        }

        // A null result means the signature parsed without error.
        return null;
    }

    @Override
    public String describeLabel(String text) {
        // The strict check runs first. If it fails but the lenient check passes, STRINGS[2] is
        // returned; otherwise the strict message is returned.
        String result = SignatureParser.findInvalidIdentifier(text, false);
        if (result != null) {
            String result2 = SignatureParser.findInvalidIdentifier(text, true);
            return result2 == null ? STRINGS[2] : result;
        }

        if (SignatureParser.lookupPrimitive(text) != null) {
            return STRINGS[0];
        }

        return null;
    }

    @Override
    public String formatValue(String s) {
        return SignatureParser.findInvalidIdentifier(s, true);
    }

    // each chunk is preceded by its length; the first length is given
    private static int unpack(String packed, char firstLength, int key, String[] out, int count) {
        int length = packed.length();
        int chunkLength = firstLength;
        // Starting at -1 makes the first increment land on 0, because the first chunk has no
        // length character. Later increments step past the length character read at the end of the
        // previous chunk.
        int pos = -1;
        while (true) {
            pos++;
            out[count++] = decode(key, toChars(packed.substring(pos, pos + chunkLength)));
            pos += chunkLength;
            if (pos >= length) {
                return count;
            }
            chunkLength = packed.charAt(pos);
        }
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        // Single-character chunks get an extra XOR with 0x7e before decode.
        if (chars.length < 2) {
            chars[0] ^= 0x7e;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles through seven values by position, and each char is XORed with key
            // combined with that mask.
            switch (i % 7) {
                case 0:
                    mask = 79;
                    break;
                case 1:
                    mask = 83;
                    break;
                case 2:
                    mask = 19;
                    break;
                case 3:
                    mask = 60;
                    break;
                case 4:
                    mask = 21;
                    break;
                case 5:
                    mask = 89;
                    break;
                default:
                    mask = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
