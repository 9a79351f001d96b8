package unnamed;

import java.io.File;

public final class Breakpoint implements Frame2 {
    private String description;
    private boolean textOnly;
    private String text;
    private String className;
    private String location;
    private String name;

    private String sourcePath;
    private String condition;
    private int lineNumber;
    private int index;
    private ValueAccessContext listener;
    private static final String[] strings;

    public Breakpoint(final NamedNode clazz, final String name, final int index, final PathUtil paths) {
        super();
        this.name = name;
        this.index = index;
        final AttributeMap spec = clazz.getNode();
        if (spec == null) {
            return;
        }
        this.sourcePath = spec.get(strings[2]);
        if (this.sourcePath != null) {
            this.sourcePath = PathUtil.normalize(this.sourcePath);
            this.location = this.sourcePath;
        }
        String sourceFile = spec.get(strings[5]);
        if (sourceFile != null) {
            sourceFile = new File(sourceFile).getName();
            if (this.location == null) {
                this.location = sourceFile;
            }
        }
        if (this.location == null) {
            this.location = strings[9];
        }
        final String lineNumber = spec.get(strings[1]);
        if (lineNumber != null) {
            this.location = this.location + "";
            this.location = this.location + lineNumber;
            try {
                this.lineNumber = Integer.valueOf(lineNumber).intValue();
            } catch (final NumberFormatException e) {
                // a non-numeric line leaves the line number at 0
            }
        }
        this.condition = spec.get(strings[6]);
        if (this.condition != null) {
            this.location = this.location + "";
            this.location = this.location + this.condition;
        }
        this.className = spec.get(strings[11]);
        final StringBuilder sb = new StringBuilder();
        if (this.className != null) {
            sb.append(this.className);
            sb.append(strings[7]);
        } else {
            final String fallbackName = spec.get(strings[3]);
            sb.append(fallbackName == null ? strings[4] : fallbackName);
        }
        if ((sourceFile != null) || (lineNumber != null)) {
            sb.append(strings[10]);
            sb.append(sourceFile == null ? "" : sourceFile);
            sb.append(strings[0]);
            sb.append(lineNumber == null ? "" : lineNumber);
            sb.append("");
        }
        if (this.condition != null) {
            sb.append(strings[8]);
            sb.append(this.condition);
        }
        this.description = sb.toString();
    }

    public Breakpoint(final String desc) {
        super();
        this.textOnly = true;
        this.text = desc;
        this.description = desc;
    }

    @Override() public boolean equals(final Object obj) {
        if (obj instanceof Breakpoint) {
            final Breakpoint breakpoint = (Breakpoint) obj;
            final boolean locationNull = this.location == null;
            final boolean otherLocationNull = breakpoint.location == null;
            if (locationNull != otherLocationNull) {
                return false;
            }
            final boolean nameNull = this.name == null;
            final boolean otherNameNull = breakpoint.name == null;
            if (nameNull != otherNameNull) {
                return false;
            }
            if ((this.location != null) && (!this.location.equals(breakpoint.location))) {
                return false;
            }
            return (this.name == null) || (this.name.equals(breakpoint.name));
        }
        return false;
    }

    public String getText() {
        return this.text;
    }

    public int getIndex() {
        return this.index;
    }

    public int getLineNumber() {
        return this.lineNumber;
    }

    public String getSourcePath() {
        return this.sourcePath;
    }

    public String getName() {
        return this.name;
    }

    @Override() public int hashCode() {
        final int i = this.location == null ? 0 : this.location.hashCode();
        final int j = this.name == null ? 0 : this.name.hashCode();
        return i + j;
    }

    public boolean isTextOnly() {
        return this.textOnly;
    }

    public String getClassName() {
        return this.className;
    }

    @Override() public String toString() {
        return this.description;
    }

    public ValueAccessContext getListener() {
        return this.listener;
    }

    public void setListener(final ValueAccessContext valueProvider) {
        this.listener = valueProvider;
    }

    public void notifyListener() {
        if (this.listener != null) {
            this.listener.refresh();
        }
    }

    // decodes the string table from two encoded parts
    static {
        final String[] decoded = new String[12];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char partLength = '\u0003';
        int pos = -1;
        outer: while (true) {
            int key = 54;
            pos++;
            String part = encoded.substring(pos, pos + partLength);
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
                        strings = decoded;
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
                        partLength = '\u0002';
                        pos = -1;
                        break;
                }
                key = 111;
                pos++;
                part = encoded.substring(pos, pos + partLength);
                phase = 0;
            }
        }
    }

    private static final char[] toXorChars(final String encryptedString) {
        final char[] chars = encryptedString.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 74;
        }
        return chars;
    }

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
                    n2 = 54;
                    break;
                }
                case 1: {
                    n2 = 105;
                    break;
                }
                case 2: {
                    n2 = 114;
                    break;
                }
                case 3: {
                    n2 = 90;
                    break;
                }
                case 4: {
                    n2 = 55;
                    break;
                }
                case 5: {
                    n2 = 115;
                    break;
                }
                default: {
                    n2 = 74;
                    break;
                }
            }
            array3[n] = (char)(c ^ (key3 ^ n2));
            ++i;
        } while (true);
    }
}
