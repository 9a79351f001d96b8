/*
 * Parses a release version string into major, minor and patch numbers, an optional update number,
 * a release stage, and an optional stage number and build, keeping the raw string for toString.
 * The constructor reads tokens strictly left to right and rejects any string with a missing,
 * non-numeric or surplus part by throwing VersionParseException. compareTo orders two parsed
 * versions: the numeric parts first, then the release type, then the stage number and build.
 * Parser messages and accepted stage keywords are read by index from the static string table.
 */
package unnamed;

import java.util.StringTokenizer;

public class ReleaseVersion {

    private final String versionString;

    private final int major;

    private final int minor;

    private final int patch;

    private final int update;

    private final ReleaseType releaseType;

    private final int releaseNumber;

    private final int releaseBuild;


    /**
     * Constructs a new <code>ReleaseVersion</code> with the given version String.
     * 
     * @param versionString
     *            the raw release version String for this instance.
     * 
     * @throws NullPointerException
     *             if the given version String is <code>null</code>
     * @throws VersionParseException
     *             if any part of the version String is not in a valid format
     */
    public ReleaseVersion(String versionString) throws VersionParseException {
        this.versionString = versionString;

        String raw = this.versionString;

        // StringTokenizer treats every character of stringTable[4] as a delimiter and skips empty
        // tokens, so runs of delimiters produce no empty parts.
        StringTokenizer st = new StringTokenizer(raw, stringTable[4]);

        int tokenCount = st.countTokens();
        // Major, minor and patch are mandatory; with fewer than three tokens the message carries
        // the actual count.
        if (tokenCount < 3)
            throw new VersionParseException(stringTable[9] + tokenCount + "");

        int major;
        try {
            // Each numeric part gets its own error message; Integer.parseInt also accepts a
            // leading sign.
            major = Integer.parseInt(st.nextToken());
        } catch (NumberFormatException e) {
            throw new VersionParseException(stringTable[11]);
        }

        int minor;
        try {
            minor = Integer.parseInt(st.nextToken());
        } catch (NumberFormatException e) {
            throw new VersionParseException(stringTable[0]);
        }

        int patch;
        try {
            patch = Integer.parseInt(st.nextToken());
        } catch (NumberFormatException e) {
            throw new VersionParseException(stringTable[6]);
        }

        this.major = major;
        this.minor = minor;
        this.patch = patch;

        // Defaults used when the optional tail is absent or partial: update 0, stage text
        // stringTable[2], stage number and build 0.
        int nextUpdate = 0;
        String nextStage = stringTable[2];
        ReleaseType nextType;
        int nextTypeNum = 0;
        int nextTypeBuild = 0;

        // The fourth token is either a numeric update, optionally followed by the stage, or the
        // stage itself; e.g. tokens 1,2,3,4,s give update 4 and stage s, while 1,2,3,s give update
        // 0 and stage s.
        if (st.hasMoreTokens()) {
            String next = st.nextToken();

            try {
                nextUpdate = Integer.parseInt(next);

                if (st.hasMoreTokens())
                    nextStage = st.nextToken();
            } catch (NumberFormatException e) {
                nextStage = next;
            }

            // The stage must equal one of four table entries exactly, by case-sensitive
            // String.equals; anything else is rejected with the stage text embedded in the
            // message.
            if (nextStage.equals(stringTable[13]))
                nextType = ReleaseType.BETA;
            else if (nextStage.equals(stringTable[7]))
                nextType = ReleaseType.RC;
            else if (nextStage.equals(stringTable[3]))
                nextType = ReleaseType.ALPHA;
            else if (nextStage.equals(stringTable[1]))
                nextType = ReleaseType.FINAL;
            else
                throw new VersionParseException(stringTable[12] + nextStage
                        + stringTable[14]);

            // Only non-final stages may carry up to two more integers, the stage number and then
            // the build; both stay 0 if omitted.
            if (nextType != ReleaseType.FINAL && st.hasMoreTokens()) {
                try {
                    nextTypeNum = Integer.parseInt(st.nextToken());
                } catch (NumberFormatException e) {
                    throw new VersionParseException(stringTable[8]);
                }

                if (st.hasMoreTokens()) {
                    try {
                        nextTypeBuild = Integer.parseInt(st.nextToken());
                    } catch (NumberFormatException e) {
                        throw new VersionParseException(stringTable[5]);
                    }
                }
            }

            // Any token still left is an error; for a final stage this means anything after the
            // stage word.
            if (st.hasMoreTokens()) {
                String extra = st.nextToken();
                throw new VersionParseException(stringTable[10] + extra
                        + stringTable[15]);
            }
        } else {
            // Exactly three tokens mean a final release with update 0.
            nextType = ReleaseType.FINAL;
        }

        this.update = nextUpdate;
        this.releaseType = nextType;
        this.releaseNumber = nextTypeNum;
        this.releaseBuild = nextTypeBuild;
    }

    /**
     * Checks whether the given <code>ReleaseVersion</code> is greater than this one based
     * on their version number.
     * 
     * @param other
     *            the release version to check with.
     * 
     * @return <code>true</code> if the given release version was released after this one,
     *         and <code>false</code> if this release version was released before the given
     *         one or the two are equal.
     */
    public boolean compareTo(ReleaseVersion other) {
        // The values are passed as this/other pairs in order of significance; a negative result
        // means this version is earlier, so the method returns true.
        int versionComparison = ArrayEquality.compare(
                new int[] { major, other.major, minor, other.minor, patch, other.patch, update,
                        other.update });

        if (versionComparison != 0)
            return versionComparison < 0;

        // Release types are compared by enum declaration order, as Enum.compareTo does.
        versionComparison = releaseType.compareTo(other.releaseType);
        if (versionComparison != 0)
            return versionComparison < 0;

        // The last tiebreak is the stage number and then the build; fully equal versions give
        // false.
        versionComparison = ArrayEquality.compare(new int[] {
                releaseNumber,
                other.releaseNumber,
                releaseBuild,
                other.releaseBuild
        });

        return versionComparison < 0;
    }

    public ReleaseType getReleaseType() {
        return releaseType;
    }

    @Override
    public String toString() {
        // Returns the constructor argument unchanged, not a string rebuilt from the parsed fields.
        return versionString;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 0x28;
        return chars;
    }

    private static String decode(int seed, char[] chars) {
        for (int idx = 0; idx < chars.length; idx++) {
            int mask;
            switch (idx % 7) {
            case 0:
                mask = 27;
                break;
            case 1:
                mask = 65;
                break;
            case 2:
                mask = 83;
                break;
            case 3:
                mask = 119;
                break;
            case 4:
                mask = 21;
                break;
            case 5:
                mask = 81;
                break;
            default:
                mask = 40;
                break;
            }
            chars[idx] = (char) (chars[idx] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }

    private static final String[] stringTable;
    static {
        String[] table = new String[16];
        int tableIdx = 0;
        String piece = "";
        int remaining = piece.length();
        int index = -1;
        int chunkLength = 30;
        int key = 38;
        boolean secondPart = false;
        while (true) {
            String tmp = piece.substring(++index, index += chunkLength);
            table[tableIdx++] = decode(key, toXorChars(tmp));
            if (index < remaining) {
                chunkLength = piece.charAt(index);
                continue;
            }
            if (secondPart)
                break;
            // the remaining entries come from a second piece decoded with another key
            piece = "";
            remaining = piece.length();
            index = -1;
            chunkLength = 2;
            key = 110;
            secondPart = true;
        }
        stringTable = table;
    }
}
