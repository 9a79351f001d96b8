package unnamed;

import java.util.Objects;

public final class ThreadItem implements ExpirableItem {
    private final String id;
    private String key;
    private final long createdAt;
    private String groupName;
    private GroupNode owner;
    private boolean suspended;
    private SuspendReason suspendReason;
    private String detail;
    private String description;
    private static final String[] strings;

    public ThreadItem(final String id) {
        super();
        this.id = id;
        this.createdAt = IdGenerator.next();
    }

    public String getId() {
        return this.id;
    }

    @Override() public GroupNode getOwner() {
        return this.owner;
    }

    @Override() public boolean isExpired() {
        return this.suspended;
    }

    @Override() public String toString() {
        return this.description;
    }

    public boolean update(final String key, final String groupName, final GroupNode owner, final boolean suspended, final SuspendReason suspendReason, final String detail, final boolean simulated, final boolean allLoaded) {
        this.key = key;
        this.groupName = groupName;
        this.suspended = suspended;
        this.owner = owner;
        this.suspendReason = suspendReason;
        this.detail = detail;
        final String desc = this.buildDescription();
        final boolean changed = !desc.equals(this.description);
        this.description = desc;
        return changed;
    }

    public String buildDescription() {
        final StringBuilder sb = new StringBuilder();
        if (this.key != null) {
            sb.append(this.key);
            sb.append(" ");
        }
        sb.append(strings[2]);
        sb.append(this.createdAt);
        sb.append(')');
        if (this.groupName != null) {
            sb.append(strings[5]);
            sb.append(this.groupName);
            sb.append(strings[6]);
        }
        sb.append("");
        sb.append(this.suspended ? strings[0] : strings[4]);
        sb.append("");
        if (!this.suspended) {
            if ((this.suspendReason == null) || (this.suspendReason == SuspendReason.NOT_SUSPENDED_BY_EVENT)) {
                sb.append(strings[3]);
            } else {
                sb.append(strings[1]);
                sb.append(this.suspendReason);
                sb.append("");
            }
        }
        if (this.detail != null) {
            sb.append(" ");
            sb.append(this.detail);
        }
        return sb.toString();
    }

    public boolean update(final boolean suspended, final SuspendReason suspendReason, final String detail) {
        if ((this.suspended != suspended) || (this.suspendReason != suspendReason) || (!Objects.equals(this.detail, detail))) {
            this.suspended = suspended;
            this.suspendReason = suspendReason;
            this.detail = detail;
            this.description = this.buildDescription();
            return true;
        }
        return false;
    }

    @Override() public String getKey() {
        return this.key;
    }

    @Override() public long getCreatedAt() {
        return this.createdAt;
    }

    @Override() public boolean isPinned() {
        return false;
    }

    @Override() public long getUpdatedAt() {
        return 0L;
    }

    // decodes the string table from two encoded parts
    static {
        final String[] decoded = new String[7];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char partLength = '\u0007';
        int pos = -1;
        outer: while (true) {
            int key = 18;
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
                        partLength = '\r';
                        pos = -1;
                        break;
                }
                key = 33;
                pos++;
                part = encoded.substring(pos, pos + partLength);
                phase = 0;
            }
        }
    }

    private static final char[] toXorChars(final String encryptedString) {
        final char[] chars = encryptedString.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 127;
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
                    n2 = 36;
                    break;
                }
                case 1: {
                    n2 = 68;
                    break;
                }
                case 2: {
                    n2 = 78;
                    break;
                }
                case 3: {
                    n2 = 66;
                    break;
                }
                case 4: {
                    n2 = 66;
                    break;
                }
                case 5: {
                    n2 = 88;
                    break;
                }
                default: {
                    n2 = 127;
                    break;
                }
            }
            array3[n] = (char)(c ^ (key3 ^ n2));
            ++i;
        } while (true);
    }
}
