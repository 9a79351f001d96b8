package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.StackFrame;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.Value;

class LocalVariableAssigner extends ValueAssigner {
    final EvalContext context;

    private final LocalVariable variable;
    private final static String[] messages;

    // Decodes the packed message table in two passes with different keys.
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0002';
        int pos = -1;
        outer:
        while (true) {
            int key = 55;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String text = decodeText(key, xorChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = text;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        messages = decoded;
                        break outer;
                    default:
                        decoded[count++] = text;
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
                key = 76;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    LocalVariableAssigner(EvalContext context, LocalVariable variable) {
        this.context = context;
        this.variable = variable;
    }

    @Override
    public void assign(Value value) throws EvalException {
        StackFrame frame = this.context.frames.currentFrame();

        try {
            try {
                frame.setValue(this.variable, value);
            } catch (ClassNotLoadedException e) {
                this.context.loadClass(JdiUtil2.typeOfVariable(this.variable));
                frame.setValue(this.variable, value);
            }

        } catch (IllegalArgumentException e) {
            throw new InvalidValueException(messages[1]);
        } catch (InvalidTypeException e) {
            throw new InvalidValueException(messages[0]);
        } catch (ClassNotLoadedException e) {
            throw new InvalidValueException(messages[2]);
        } catch (VMCannotBeModifiedException e) {
            throw new InvalidValueException(messages[3]);
        } catch (RuntimeException e) {
            throw new EvalException(this.context, JdiUtils.getLongMessage(e));
        }
    }

    private static char[] xorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 123);
        }

        return chars;
    }

    private static String decodeText(int key, char[] obfuscated) {
        int len = obfuscated.length;
        char[] result = obfuscated;

        for(int i = 0; len > i; ++i) {
            char currentChar = result[i];
            int val;

            switch(i % 7) {
                case 0:
                    val = 40;
                    break;
                case 1:
                    val = 116;
                    break;
                case 2:
                    val = 25;
                    break;
                case 3:
                    val = 52;
                    break;
                case 4:
                    val = 53;
                    break;
                case 5:
                    val = 92;
                    break;
                default:
                    val = 123;
            }

            result[i] = (char)(currentChar ^ (val ^ key));
        }

        return (new String(result)).intern();
    }
}
