package unnamed;

public class TypeInfo {
    private final TypeInfo enclosing;
    private final String name;
    private final String localName;
    private final long id;
    private final String sourcePath;
    private final PlaceholderType2 type;
    private final boolean inner;
    private final boolean accessible;
    private final String descriptor;
    private final String genericSignature;
    private final long size;
    private final long timestamp;
    private final int hash;
    private final boolean nested;
    private final boolean placeholder;

    private static final PlaceholderType2 unresolvedType;

    public TypeInfo(TypeInfo enclosing, String name, String localName, String sourcePath, long id, PlaceholderType2 type, boolean inner, boolean accessible, String descriptor, String genericSignature, String timestamp, boolean nested) {
        this.enclosing = enclosing;
        this.name = name;
        this.localName = localName;
        this.sourcePath = sourcePath;
        this.id = id;
        this.type = type;
        this.inner = inner;
        this.accessible = accessible;
        this.descriptor = descriptor;
        this.genericSignature = genericSignature;
        this.size = Long.parseLong(genericSignature);
        this.timestamp = Long.parseLong(timestamp);
        this.nested = nested;
        this.hash = (int)(this.id * 26987L) + this.name.hashCode();
        this.placeholder = false;
    }

    public TypeInfo(String name, String sig) {
        this.enclosing = null;
        this.name = null;
        this.localName = name;
        this.sourcePath = null;
        this.id = 0;
        this.type = unresolvedType;
        this.inner = false;
        this.accessible = true;
        this.descriptor = sig;
        this.genericSignature = null;
        this.size = 0;
        this.timestamp = 0;
        this.nested = false;
        this.hash = sig.hashCode();
        this.placeholder = true;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public String getName() {
        return name;
    }

    public String getQualifiedName() {
        if (enclosing == null) {
            return localName;
        } else {
            return enclosing.getQualifiedName() + localName;
        }
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public String getSignature() {
        return descriptor;
    }

    public boolean isInner() {
        return inner;
    }

    public boolean isAccessible() {
        return accessible;
    }




    private static final String[] strings;


    public String describe() {
        if (placeholder) {
            return strings[1] + descriptor + strings[0];
        }

        StringBuilder buf = new StringBuilder();
        String sig = this.getSignature();
        buf.append(strings[3]);

        if (sig != null) {
            buf.append(strings[5]);
            buf.append(StringUtils.escape((CharSequence) sig));
            buf.append(strings[2]);
        }

        buf.append("");

        buf.append(this.getGenericSignature());

        buf.append(strings[4]);

        buf.append(StringUtils.escape((CharSequence) this.getTypeName()));
        buf.append("");
        return buf.toString();
    }

    public PlaceholderType2 getType() {
        return type;
    }

    public String getGenericSignature() {
        return genericSignature;
    }

    public long getSize() {
        return size;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean hasSameSize(TypeInfo other) {
        return this.size == other.size;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TypeInfo)) {
            return false;
        }
        TypeInfo other = (TypeInfo)obj;
        return other == this || other.id == this.id && this.name != null && this.name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    public boolean isNested() {
        return nested;
    }

    public String getTypeName() {
        return type.getName(null);
    }


    private static String decryptString(int key, char[] encrypted) {
        for (int i = 0; i < encrypted.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 125;
                    break;
                case 1:
                    mask = 78;
                    break;
                case 2:
                    mask = 45;
                    break;
                case 3:
                    mask = 69;
                    break;
                case 4:
                    mask = 9;
                    break;
                case 5:
                    mask = 91;
                    break;
                default:
                    mask = 4;
                    break;
            }
            encrypted[i] = (char) (encrypted[i] ^ (key ^ mask));
        }
        return new String(encrypted).intern();
    }

    private static char[] decryptChars(String enc) {
        char[] encrypted = enc.toCharArray();
        if (encrypted.length < 2) {
            encrypted[0] ^= 0x4;
        }
        return encrypted;
    }

    // Decodes the packed string table in two blocks, each with its own key
    static {
        String[] s = new String [7];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\b';
        int pos = -1;
        outer:
        while (true) {
            int key = 89;
            pos++;
            String part = packed.substring(pos, pos + partLength);
            int stage = -1;
            while (true) {
                String decrypted = decryptString(key, decryptChars(part));
                switch (stage) {
                    case 0:
                        s[count++] = decrypted;
                        if ((pos += partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        s[count++] = decrypted;
                        if ((pos += partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        partLength = '\u0003';
                        pos = -1;
                        break;
                }
                key = 124;
                pos++;
                part = packed.substring(pos, pos + partLength);
                stage = 0;
            }
        }
        strings = s;
        unresolvedType = new PlaceholderType2(strings[6]);
    }
}
