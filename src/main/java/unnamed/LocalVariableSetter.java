package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.StackFrame;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.Value;

class LocalVariableSetter extends ValueSetter {
    final VmContext outer;

    private final LocalVariable variable;

    LocalVariableSetter(VmContext outer, LocalVariable variable) {
        this.outer = outer;
        this.variable = variable;
    }

    @Override
    public void setValue(Value value) throws EvalException, ExpressionException {
        StackFrame frame = this.outer.frames.currentFrame();

        try {
            try {
                frame.setValue(this.variable, value);
            } catch (ClassNotLoadedException e) {
                this.outer.loadClass(JdiUtil2.localTypeName(this.variable));
                frame.setValue(this.variable, value);
            }
        } catch (IllegalArgumentException e1) {
            throw new InternalError(messages[1]);
        } catch (InvalidTypeException e1) {
            throw new InternalError(messages[2]);
        } catch (ClassNotLoadedException e1) {
            throw new InternalError(messages[3]);
        } catch (VMCannotBeModifiedException e2) {
            throw new InternalError(messages[0]);
        } catch (RuntimeException e) {
            throw new ExpressionException(JdiUtils.getLongMessage(e));
        }
    }

    // Decodes the class's string constants from two packed parts with different seeds
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\u0002';
        int offset = -1;
        decoding:
        while (true) {
            int seed = 50;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                String value = decode(seed, toChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = packed.charAt(offset);
                            break;
                        }
                        break decoding;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = packed.charAt(offset);
                            continue decoding;
                        }
                        packed = "";
                        length = "".length();
                        chunkLength = '\u0002';
                        offset = -1;
                        break;
                }
                seed = 109;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                pass = 0;
            }
        }
        messages = decoded;
    }

    private final static String[] messages;

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0xc;
        }
        return chars;
    }

    private static String decode(int seed, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 61;
                    break;
                case 1:
                    mask = 114;
                    break;
                case 2:
                    mask = 83;
                    break;
                case 3:
                    mask = 98;
                    break;
                case 4:
                    mask = 112;
                    break;
                case 5:
                    mask = 74;
                    break;
                default:
                    mask = 12;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }
}
