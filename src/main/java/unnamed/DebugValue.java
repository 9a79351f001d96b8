package unnamed;

import java.util.EnumSet;

public class DebugValue implements ViewNode2 {
   private int index = 10;
    private final ValueNode2 owner;
   private Delimited value;
   private final EnumSet<ViewFlag> flags;
   private final EnumSet<Capability> modifiers;
   private boolean primitive;
   private NodeRole kind;
   private int startOffset;
   private int endOffset;
   private String text;
   private String alternateName;
   private boolean optional;
   private boolean overrideName;
   private boolean qualified;
   private String typeName;
   private String fallbackName;
   private String shortName;
   private String fullName;

    public DebugValue(ValueNode2 owner) {
        this.flags = EnumSet.noneOf(ViewFlag.class);
        this.modifiers = EnumSet.noneOf(Capability.class);
        this.kind = NodeRole.MARKER;
        this.owner = owner;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DebugValue && this.owner.equals(((DebugValue)other).owner);
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getCount() {
        return this.startOffset;
    }

    @Override
    public int getSize() {
        return this.endOffset;
    }

    @Override
    public Object getValue() {
        return this;
    }

    @Override
    public EnumSet<Capability> getFlags() {
        return this.modifiers.clone();
    }

    @Override
    public String getLabel() {
        return this.shortName;
    }

    @Override
    public String getTypeName() {
        return this.fullName;
    }

    @Override
    public EnumSet<ViewFlag> getOptions() {
        return this.flags.clone();
    }


    private static final String[] strings;

    @Override
    public String describe(final String name, final ViewNode2 other) {
        if (this.text == null) {
            return null;
        }
        if (this.optional && other == null) {
            return null;
        }
        String label;
        if (this.overrideName) {
            label = this.alternateName;
        }
        else {
            label = ((name == null) ? "" : name);
        }

        String value;
        if (this.qualified) {
            final String qual = (this.shortName != null) ? (this.shortName + strings[1]) : "";
            value = strings[2] + qual + this.text;
        }
        else {
            value = this.text;
        }

        if (this.overrideName || (name != null && !this.text.startsWith("") && !this.text.startsWith(strings[4]))) {
            label += "";
        }
        if (other != null && ((DebugValue)other).flags.contains(ViewFlag.MASKED)) {
            String type = ((DebugValue)other).alternateName;
            if (type == null) {
                type = this.fallbackName;
            }
            final String package_ = (type.indexOf(46) >= 0) ? strings[0] : "";
            return strings[5] + package_ + type + strings[3] + label + value + "";
        }
        return label + value;
    }

    @Override
    public NodeRole getKind() {
        return this.kind;
    }

    @Override
    public String getText() {
        return this.typeName;
    }


    @Override
    public ValueKind getState() {
        return this.primitive ? ValueKind.PRIMITIVE : ValueKind.OBJECT;
    }

    @Override
    public int hashCode() {
        return this.owner.hashCode();
    }

    @Override
    public void setCount(final int count) {
        this.endOffset = count;
    }

    @Override
    public void setSize(final int size) {
        synchronized (this) {
            this.owner.setIndex(size);
        }
    }

    @Override
    public void setVisible(final boolean visible) {
        this.owner.setSelected(visible);
    }

    @Override
    public Delimited getNode() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.value.text();
    }

    public ValueNode2 getOwner() {
        return this.owner;
    }

    void addModifier(final Capability modifier) {
        this.modifiers.add(modifier);
    }

    void removeModifier(final Capability modifier) {
        this.modifiers.remove(modifier);
    }

    void addFlag(final ViewFlag flag) {
        this.flags.add(flag);
    }

    String getFallbackName() {
        return this.fallbackName;
    }

    void setStartOffset(final int startOffset) {
        this.startOffset = startOffset;
    }

    void setShortName(final String shortName) {
        this.shortName = shortName;
    }

    void setAlternateName(final String alternateName) {
        this.alternateName = alternateName;
    }

    void setFullName(final String fullName) {
        this.fullName = fullName;
    }

    void setText(final String text) {
        this.text = text;
    }

    void setQualified(final boolean qualified) {
        this.qualified = qualified;
    }

    void setPrimitive(final boolean primitive) {
        this.primitive = primitive;
    }

    void setFallbackName(final String fallbackName) {
        this.fallbackName = fallbackName;
    }

    void setOptional(final boolean optional) {
        this.optional = optional;
    }

    void setOverrideName(final boolean overrideName) {
        this.overrideName = overrideName;
    }

    void setValue(final Delimited value) {
        this.value = value;
    }

    void setKind(final NodeRole kind) {
        this.kind = kind;
    }

    void setTypeName(final String typeName) {
        this.typeName = typeName;
    }

    private static String decryptString(int key, char[] _s) {
        for (int n = 0; n < _s.length; n++) {
            int mask;
            switch (n % 7) {
                case 0:
                    mask = 50;
                    break;
                case 1:
                    mask = 62;
                    break;
                case 2:
                    mask = 101;
                    break;
                case 3:
                    mask = 34;
                    break;
                case 4:
                    mask = 46;
                    break;
                case 5:
                    mask = 104;
                    break;
                default:
                    mask = 90;
                    break;
            }
            _s[n] = (char) (_s[n] ^ (key ^ mask));
        }
        return new String(_s).intern();
    }

    private static char[] decryptChars(String _s) {
        char[] str = _s.toCharArray();
        if(str.length < 2) {
            str[0] ^=0x5A;
        }
        return str;
    }

    // Decodes the packed string table in two blocks, each with its own key
    static {
        String[] strs = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0006';
        int pos = -1;
        outer:
        while (true) {
            int key = 21;
            pos++;
            String part = packed.substring(pos, pos + partLength);
            int stage = -1;
            while (true) {
                String decrypted = decryptString(key, decryptChars(part));
                switch (stage) {
                    case 0:
                        strs[count++] = decrypted;
                        if ((pos += partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        strs[count++] = decrypted;
                        if ((pos += partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        partLength = '\u0002';
                        pos = -1;
                        break;
                }
                key = 84;
                pos++;
                part = packed.substring(pos, pos + partLength);
                stage = 0;
            }
        }
        strings = strs;
    }

}
