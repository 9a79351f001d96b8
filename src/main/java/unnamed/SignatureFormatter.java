package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SignatureFormatter {
    public static final int FLAG_TYPE_VARIABLE_SUFFIX = 0x01;
    public static final int FLAG_NO_NESTING = 0x02;
    public static final int FLAG_ELIDE_OBJECT = 0x04;

    private static final int FLAG_METHOD_PARAMS = 0x08;

    private static final String[] STRINGS;

    // strings are stored encoded and decoded once at class load
    static {
        String[] strings = new String[24];
        int count = unpack("", '\u0002', 56, strings, 0);
        unpack("", '\u0003', 4, strings, count);
        STRINGS = strings;
    }

    public static int appendType(String type,
                                 int pos,
                                 int maxPos,
                                 String typeVarSuffix,
                                 StringBuilder bf1,
                                 StringBuilder bf2,
                                 boolean noNest,
                                 List<TypeBinding> bindings,
                                 int flags) {

        if (pos >= maxPos) {
            return pos;
        }

        if (pos == 0 && type.charAt(pos) == '|') {
            String ts2 = type.substring(pos + 1);
            appendString(bf1, bf2, ts2);
            return maxPos;
        }

        if ((flags & (FLAG_NO_NESTING + FLAG_METHOD_PARAMS)) == FLAG_NO_NESTING && type.charAt(pos) != '(') {
            appendString(bf1, bf2, typeVarSuffix);
            return maxPos;
        }

        // leading type parameters
        if (type.charAt(pos) == '<') {
            TypeArgsResult tap = parseTypeArguments(type, pos);
            if (tap == null) {
                appendString(bf1, bf2, STRINGS[21]);
            } else {
                pos = tap.getEndIndex();
                if (bindings == null) {
                    bindings = tap.getBindings();
                } else {
                    List<TypeBinding> tmp = bindings;
                    bindings = new ArrayList<TypeBinding>(tap.getBindings());
                    bindings.addAll(tmp);
                }
            }
        }

        flags |= FLAG_METHOD_PARAMS;
        if (type.charAt(pos) == '(') {

            // parameter list
            StringBuilder bfP1 = null, bfP2 = null;
            if (bf1 != null) {
                bfP1 = new StringBuilder();
            }
            if (bf2 != null) {
                bfP2 = new StringBuilder();
            }
            appendChar(bfP1, bfP2, '(');
            boolean first = true;

            pos++;
            while (pos < maxPos && type.charAt(pos) != ')') {
                if (!first) {
                    appendString(bfP1, bfP2, STRINGS[13]);
                }
                first = false;
                pos = appendType(type, pos, maxPos, null, bfP1, bfP2, false, bindings, flags);
            }
            pos++;
            if (pos >= maxPos) {
                return pos;
            }

            if ((flags & FLAG_ELIDE_OBJECT) != 0) {
                if (bfP1 != null && bfP1.length() > 2) {
                    String ts = bfP1.substring(bfP1.length() - 2);
                    if (ts.equals(STRINGS[18])) {
                        bfP1.setLength(bfP1.length() - 2);
                        bfP1.append(STRINGS[17]);
                    }
                }

                if (bfP2 != null && bfP2.length() > 2) {
                    String ts = bfP2.substring(bfP2.length() - 2);
                    if (ts.equals(STRINGS[0])) {
                        bfP2.setLength(bfP2.length() - 2);
                        bfP2.append(STRINGS[22]);
                    }
                }
            }

            appendChar(bfP1, bfP2, ')');
            if (noNest) {
                appendString(bf1, bf2, typeVarSuffix);
            } else if ((flags & FLAG_NO_NESTING) != 0) {
                if (bf1 != null && typeVarSuffix != null) {
                    bf1.append(typeVarSuffix);
                }
            } else {
                // nest
                pos = appendType(type, pos, maxPos, typeVarSuffix, bf1, bf2, false, bindings, flags);
            }

            if (bf1 != null) {
                bf1.append(bfP1);
            }
            if (bf2 != null) {
                bf2.append(bfP2);
            }
            return maxPos;
        }

        // is this an array?
        int arraysCount = 0;
        while (pos < maxPos && type.charAt(pos) == '[') {
            arraysCount++;
            pos++;
        }
        if (pos >= maxPos) {
            appendString(bf1, bf2, STRINGS[1]);
            return pos;
        }

        char ch = type.charAt(pos);
        switch (ch) {
            case 'B':
                appendString(bf1, bf2, STRINGS[9]);
                break;
            case 'S':
                appendString(bf1, bf2, STRINGS[23]);
                break;
            case 'C':
                appendString(bf1, bf2, STRINGS[12]);
                break;
            case 'I':
                appendString(bf1, bf2, STRINGS[2]);
                break;
            case 'F':
                appendString(bf1, bf2, STRINGS[20]);
                break;
            case 'J':
                appendString(bf1, bf2, STRINGS[14]);
                break;
            case 'D':
                appendString(bf1, bf2, STRINGS[5]);
                break;
            case 'V':
                appendString(bf1, bf2, STRINGS[19]);
                break;
            case 'Z':
                appendString(bf1, bf2, STRINGS[6]);
                break;
            case '*':
                appendString(bf1, bf2, "");
                break;
            case '+':
            case '-':
                pos++;
                appendString(bf1, bf2, ch == '+' ? STRINGS[3] : STRINGS[15]);
                return appendType(type, pos, maxPos, null, bf1, bf2, false, bindings, flags);
            case 'L':
                do {
                    // read class name up to ';' or '<'
                    int end = type.indexOf(';', pos);
                    int typeArgsStart = type.indexOf('<', pos);
                    if (typeArgsStart >= 0 && typeArgsStart < end) end = typeArgsStart;
                    if (end < 0) {
                        appendString(bf1, bf2, STRINGS[7]);
                        return maxPos;
                    }

                    // internal name to dotted name
                    String className = type.substring(pos + 1, end).replace('/', '.');

                    if (bf1 != null) {
                        bf1.append(className);
                    }
                    if (bf2 != null) {
                        bf2.append(stripPackage(className));
                    }
                    pos = end;

                    // read type parameters
                    if (type.charAt(pos) == '<') {
                        StringBuilder bfS1 = null;
                        if ((flags & FLAG_NO_NESTING) == 0) {
                            bfS1 = bf1;
                        }
                        appendChar(bfS1, bf2, '<');
                        boolean first = true;

                        pos++;
                        while (pos < maxPos && type.charAt(pos) != '>') {
                            if (!first) {
                                appendString(bfS1, bf2, STRINGS[16]);
                            }
                            first = false;
                            pos = appendType(type, pos, maxPos, null, bfS1, bf2, false, bindings, flags);
                        }
                        if (pos >= maxPos || type.charAt(pos) != '>') {
                            appendString(bfS1, bf2, STRINGS[4]);
                            return maxPos;
                        }
                        appendChar(bfS1, bf2, '>');
                        pos++;
                    }

                    if (pos >= maxPos) {
                        break;
                    } else if (type.charAt(pos) == ';') {
                        break;  // end of class name
                    } else if (type.charAt(pos) != '.') {
                        appendString(bf1, bf2, STRINGS[8]);
                        return maxPos;
                    } else {
                        // inner class
                        appendChar(bf1, bf2, '$');
                    }
                } while (true);
                break;
            case 'T':
                int end = type.indexOf(';', pos);
                if (end < 0) {
                    appendString(bf1, bf2, STRINGS[11]);
                    return maxPos;
                }
                String name = type.substring(pos + 1, end);
                String value = name;
                if (bindings != null) {
                    for (TypeBinding tb : bindings) {
                        if (tb.getName().equals(name)) {
                            value = (flags & FLAG_TYPE_VARIABLE_SUFFIX) == 0 ? tb.getValue() : value + "" + tb.getValue();
                            break;
                        }
                    }
                }
                if (bf1 != null) {
                    bf1.append(value);
                }
                if (bf2 != null) {
                    bf2.append(name);
                }
                pos = end;
                break;
            default:
                appendString(bf1, bf2, STRINGS[10]);
        }

        // array dimensions
        if (bf1 != null) {
            for (int i = 0; i < arraysCount; i++) {
                appendString(bf1, bf2, STRINGS[0]);
            }
        }
        if (typeVarSuffix != null) {
            appendString(bf1, bf2, "");
            appendString(bf1, bf2, typeVarSuffix);
        }
        pos++;
        return pos;
    }


    public static TypeArgsResult parseTypeArguments(String type, int pos) {
        if (type.charAt(pos) != '<') {
            return null;
        }

        int start = pos;
        int count = 1;

        pos++;
        int len = type.length();
        while (pos < len && count > 0) {
            char ch = type.charAt(pos);
            if (ch == '<') {
                count++;
            } else if (ch == '>') {
                count--;
            }
            pos++;
        }

        if (count != 0) {
            return null;
        }
        String ts = type.substring(start, pos);
        ClassSignature cs = ClassSignature.parse(ts + "");
        if (cs == null) {
            return new TypeArgsResult(pos, null);
        }
        return new TypeArgsResult(pos, cs.getTypeParameters());
    }

    private static void appendChar(StringBuilder bf1, StringBuilder bf2, char ch) {
        if (bf1 != null) {
            bf1.append(ch);
        }
        if (bf2 != null) {
            bf2.append(ch);
        }
    }


    private static void appendString(StringBuilder bf1, StringBuilder bf2, String s) {
        if (bf1 != null) {
            bf1.append(s);
        }
        if (bf2 != null) {
            bf2.append(s);
        }
    }

    private static String stripPackage(String pkg) {
        int lastDot = pkg.lastIndexOf('.');
        if (lastDot >= 0) {
            return pkg.substring(lastDot + 1);
        }
        return pkg;
    }

    // each chunk is preceded by its length; the first length is given
    private static int unpack(String packed, char firstLength, int key, String[] out, int count) {
        int length = packed.length();
        int chunkLength = firstLength;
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
        if (chars.length < 2) {
            chars[0] ^= 0x42;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 123;
                    break;
                case 1:
                    mask = 39;
                    break;
                case 2:
                    mask = 40;
                    break;
                case 3:
                    mask = 48;
                    break;
                case 4:
                    mask = 26;
                    break;
                case 5:
                    mask = 3;
                    break;
                default:
                    mask = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
