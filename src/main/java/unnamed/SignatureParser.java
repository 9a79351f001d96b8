package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Builds human-readable signatures for methods and fields with parameter and return types. */
public class SignatureParser {
    private static final Pattern pattern;
    private static Map<String, String> primitiveNames;
    private static Map<String, String> charNames;
    private static final String[] strings;

    static {
        String[] decoded = new String[39];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u0003';
        int pos = -1;
        outer:
        while (true) {
            int key = 8;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decryptChars(key, toXorChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        pattern = Pattern.compile(strings[35]);
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        // the second block of encoded strings uses another key
                        encoded = "";
                        length = "".length();
                        chunkLength = '\u0002';
                        pos = -1;
                        break;
                }
                key = 42;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    /**
     * Transforms a signature in the JVM type description format to a readable format.
     *
     * @param signature     the bytecode type signature
     * @param methodName    the name of the method or field
     * @param typesReceiver a collection of strings that will have each type added, may be null
     */
    public static String toSignatureString(String signature, String methodName, Collection<? super String> typesReceiver) {
        signature = signature.trim();
        int idx = 0;
        int len = signature.length();
        boolean field = idx >= len || signature.charAt(idx) != '(';
        if(field) {
            java.lang.String returnType = readTypeName(signature, idx, null);
            if(typesReceiver != null) typesReceiver.add(returnType);
            return returnType+" "+methodName;
        } else {
            ++idx; // move past the open paren

            StringBuilder sb = new StringBuilder();
            sb.append('(');
            int param = 0;
            int[] ti = new int[1];
            while(idx < len && signature.charAt(idx) != ')') {
                if(param > 0) sb.append(',');
                String typeName = readTypeName(signature, idx, ti);
                if(typesReceiver != null) typesReceiver.add(typeName);
                sb.append(typeName);
                idx = ti[0];
                ++param;
            }
            ++idx; // move past the close paren
            sb.append(')');
            java.lang.String returnType = readTypeName(signature, idx, null);
            if(typesReceiver != null) typesReceiver.add(returnType);
            return returnType+" "+methodName+sb.toString();
        }
    }

    /** Maps a primitive type-code character to its type name. */
    public static java.lang.String primitiveName(char typeCodeChar) {
        if(charNames == null) {
            Map<java.lang.String, java.lang.String> map = new HashMap<>(8);
            map.put("", strings[24]);
            map.put("", strings[11]);
            map.put("", strings[33]);
            map.put("", strings[27]);
            map.put("", strings[0]);
            map.put("", strings[3]);
            map.put("", strings[12]);
            map.put("", strings[34]);
            map.put("", strings[18]);
            charNames = map;
        }
        return charNames.get(String.valueOf(typeCodeChar));
    }

    /** Maps a primitive name to its type-code equivalent. */
    public static java.lang.String lookupPrimitive(java.lang.String typeName) {
        if(primitiveNames == null) {
            Map<java.lang.String, java.lang.String> map = new HashMap<>(8);
            map.put(strings[36], "");
            map.put(strings[21], "");
            map.put(strings[14], "");
            map.put(strings[8], "");
            map.put(strings[25], "");
            map.put(strings[26], "");
            map.put(strings[15], "");
            map.put(strings[13], "");
            map.put(strings[4], "");
            primitiveNames = map;
        }
        return primitiveNames.get(typeName);
    }

    /** Checks if a string is a valid java identifier name by the Java Language Specification. */
    public static java.lang.String describeInvalidIdentifier(java.lang.String identifier) {
        if (identifier.isEmpty()) {
            return strings[17];
        }
        if(!java.lang.Character.isJavaIdentifierStart(identifier.charAt(0))) {
            return identifier.charAt(0) + strings[23];
        }
        for (int i = 1; i < identifier.length(); i++) {
            if (!java.lang.Character.isJavaIdentifierPart(identifier.charAt(i))) {
                return identifier.charAt(i) + strings[5];
            }
        }
        return null;
    }

    /**
     * Checks if a string qualifies as a valid java type name, which allows it to be dot-separated and
     * supports a pair of brackets after if it's an array.
     *
     * @param typeName the type name to check
     * @param permitArrays whether trailing pairs of brackets are permitted
     */
    public static java.lang.String findInvalidIdentifier(java.lang.String typeName, boolean permitArrays) {
        java.lang.String name = typeName;
        if(permitArrays && name.indexOf('[') >= 0) {
            // strip every trailing pair of brackets, for multi-dimensional arrays
            int i = name.length();
            while (i > 2 && name.charAt(i-1) == ']' && name.charAt(i-2) == '[') i -= 2;
            name = name.substring(0, i);
        }
        java.lang.String[] names = name.split(strings[16]);
        for (java.lang.String s : names) {
            java.lang.String err = describeInvalidIdentifier(s);
            if(err != null) return err;
        }
        return null;
    }

    /** Transforms a method signature into the Java type description format. */
    public static java.lang.String[] parseMethodSignature(java.lang.String source) throws InvalidSignatureException {
        // transform method signature into internal type desc and name pair
        java.lang.String original = source;
        source = source.replaceAll(strings[9], "");

        java.lang.String[] x = new java.lang.String[2];

        Matcher m = pattern.matcher(source);

        try {
            if (!m.find(0)) {
                throw new InvalidSignatureException(strings[6] + original + strings[37]);
            }
        } catch (InvalidSignatureException e) {
            throw unwrapFailure(e);
        }

        java.lang.String returnType = source.substring(0, m.start());

        java.lang.String nameErr;

        nameErr = findInvalidIdentifier(returnType, true);

        try {
            if (nameErr != null) {
                throw new InvalidSignatureException(returnType + strings[10] + nameErr);
            }
        } catch (InvalidSignatureException e) {
            throw unwrapFailure(e);
        }

        int start = m.end();
        int end = source.indexOf('(', start);
        try {
            if (end < start + 1) {
                java.lang.String name = source.substring(start);
                throw new InvalidSignatureException(strings[19] + name + strings[30]);
            }
        } catch (InvalidSignatureException e) {
            throw unwrapFailure(e);
        }

        java.lang.String possibleMethodName = source.substring(start, end).trim();

        nameCheck:
        {
            x[1] = possibleMethodName;

            // two special names skip the identifier check
            if (possibleMethodName.equals(strings[1])
                    || possibleMethodName.equals(strings[29])
            ) {
                break nameCheck;
            }
            nameErr = findInvalidIdentifier(possibleMethodName, false);
        }
        try {
            if (nameErr != null) {
                throw new InvalidSignatureException(possibleMethodName + strings[31] + nameErr);
            }
        } catch (InvalidSignatureException e) {
            throw unwrapFailure(e);
        }

        int close = source.indexOf(')', end + 1);
        try {
            if (close < 0) {
                java.lang.String remaining = source.substring(end);
                throw new InvalidSignatureException(strings[32] + remaining + strings[30]);
            }
        } catch (InvalidSignatureException e) {
            throw unwrapFailure(e);
        }

        java.lang.String paramsSource = source.substring(end + 1, close);
        java.lang.String[] paramTypes = paramsSource.split("", 0);

        StringBuilder methodTypeBuilder = new StringBuilder();
        methodTypeBuilder.append('(');

        for (java.lang.String paramType : paramTypes) {
            paramType = paramType.trim();
            if (paramType.isEmpty()) {
                continue;
            }
            methodTypeBuilder.append(toInternalName(paramType));
        }

        methodTypeBuilder.append(')');
        methodTypeBuilder.append(toInternalName(returnType));

        x[0] = methodTypeBuilder.toString();
        return x;
    }

    /**
     * Reads one type from a type descriptor, starting at {@code startIdx}, into a readable name.
     * The index following the type is stored in {@code newIdx[0]} if {@code newIdx} is given.
     */
    public static java.lang.String readTypeName(java.lang.String source, int startIdx, int[] newIdx) {
        StringBuilder sb = new StringBuilder();
        int i = startIdx;
        int dim = 0;
        int len = source.length();
        // handle array starts
        while(i < len && source.charAt(i) == '[') {
            i++;
            dim++;
        }
        // handle object
        if(i < len && source.charAt(i) == 'L') {
            i++;
            int semiIndex = source.indexOf(';', i);
            if(semiIndex >= 0) {
                java.lang.String internalName = source.substring(i, semiIndex);
                java.lang.String normalName = internalName.replace('/', '.');
                sb.append(normalName);
                i = semiIndex + 1;
            }
        } else {
            java.lang.String primitiveName = primitiveName(source.charAt(i++));
            if(primitiveName != null) sb.append(primitiveName);
        }
        // handle array ends
        sb.append(strings[2].repeat(dim));
        if(newIdx != null) newIdx[0] = i;
        return sb.toString();
    }

    /** Transforms a java signature type to the internal format. */
    public static java.lang.String toInternalName(java.lang.String name) throws InvalidSignatureException {
        int highestIndex;
        int structuralDepth;
        java.lang.String basicName;
        java.lang.String stripped = name
                .replaceAll(strings[20], "")
                .replaceAll(strings[7], "")
                .replaceAll(strings[28], "");
        structuralDepth = 0;
        highestIndex = stripped.length();

        // the bracket pairs are checked on the stripped name
        for(;;) try {
            if (stripped.charAt(highestIndex -1) != ']')
                break;
            --highestIndex;
            if (stripped.charAt(highestIndex -1) != '[')
                throw new InvalidSignatureException(strings[38] + name + strings[30]);
            --highestIndex;
            ++structuralDepth;
        } catch (InvalidSignatureException e) {
            throw unwrapFailure(e);
        }

        basicName = stripped.substring(0, highestIndex);

        java.lang.String resourceMapped = lookupPrimitive(basicName);
        java.lang.String mappedResource;

        if (resourceMapped != null) {
            mappedResource = resourceMapped;
        } else {
            java.lang.String error = findInvalidIdentifier(basicName, false);
            try {
                if (error != null) {
                    throw new InvalidSignatureException(basicName + strings[22] + error);
                }
            } catch (InvalidSignatureException e) {
                throw unwrapFailure(e);
            }
            mappedResource = "" + basicName.replace('.', '/') + "";
        }

        if (structuralDepth == 0) {
            return mappedResource;
        }

        return "".repeat(structuralDepth) + mappedResource;
    }

    private static InvalidSignatureException unwrapFailure(InvalidSignatureException failure) {
        return failure;
    }

    private static char[] toXorChars(java.lang.String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x1a;
        }
        return chars;
    }

    private static java.lang.String decryptChars(int key, char[] chars) {
        int index = 0;
        int length = chars.length;

        while (length > index) {
            char c = chars[index];
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 39;
                    break;
                case 1:
                    mask = 89;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 18;
                    break;
                case 4:
                    mask = 20;
                    break;
                case 5:
                    mask = 47;
                    break;
                default:
                    mask = 26;
            }

            chars[index] = (char) (c ^ (key ^ mask));
            ++index;
        }

        return (new java.lang.String(chars)).intern();
    }
}
