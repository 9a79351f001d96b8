/*
 * Selects files that sit in one directory and whose names, once a known suffix is cut off, belong
 * to a given package. A null package accepts any name. Suffixes and text pieces come from a string
 * table built once at class load by decodeString and xorChars. Equality and hashing both use the
 * directory's absolute path and the package name.
 */
package unnamed;

import java.io.File;

public final class SourceFileFilter {
    final File directory;
    /**
     * May be null, which lifts the name restriction in matchesName and switches describe to its
     * directory-only text.
     */
    private final String packageName;
    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] result = new String[9];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0012';
        int offset = -1;

        outer:
        while (true) {
            int decodeKey = 35;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int state = -1;
            while (true) {
                String decoded = decodeString(decodeKey, xorChars(chunk));
                switch (state) {
                    case 0:
                        result[count++] = decoded;
                        if ((offset += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(offset);
                            break;
                        }
                        strings = result;
                        break outer;
                    default:
                        result[count++] = decoded;
                        if ((offset += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(offset);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '$';
                        offset = -1;
                        break;
                }
                decodeKey = 77;
                offset++;
                chunk = encoded.substring(offset, offset + chunkLength);
                state = 0;
            }
        }
    }

    SourceFileFilter(File directory, String packageName) {
        this.directory = directory;
        this.packageName = packageName;
    }

    public boolean accept(File file) {
        // Both the name test and the parent-directory test must pass; the directory comparison is
        // done by FileOps.isEquivalentFile.
        return matchesName(file.getName()) && FileOps.isEquivalentFile(directory, file.getParentFile());
    }

    public boolean matchesName(String s) {
        if (packageName == null) return true;

        String[] strings = SourceFileFilter.strings;
        String baseName;
        // A name must end in one of two table suffixes, and the base name is what remains once the
        // tail is cut off; any other name is rejected.
        if (s.endsWith(strings[0])) {
            baseName = s.substring(0, s.length() - strings[1].length());
        } else {
            if (!s.endsWith(strings[8])) return false;
            baseName = s.substring(0, s.length() - strings[4].length());
        }

        // 46 is the char code of '.', so only the part before the last dot is compared: for base
        // name "a.b.C" that is "a.b", while a name with no dot is compared whole.
        int dotIndex = baseName.lastIndexOf(46);
        if (dotIndex < 0) return baseName.equals(packageName);
        return baseName.substring(0, dotIndex).equals(packageName);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof SourceFileFilter other) {
            // Paths are compared as absolute path strings, so a relative and an absolute File
            // naming the same place count as equal.
            if (!directory.getAbsolutePath().equals(other.directory.getAbsolutePath())) return false;
            if (packageName == null) return other.packageName == null;
            return packageName.equals(other.packageName);
        }
        return false;
    }

    public File getClassFile() {
        // Goes through getPackageName, so a null package still yields a file name.
        return new File(directory, getPackageName() + strings[1]);
    }

    public String describe() {
        if (packageName == null) {
            String absolutePath = directory.getAbsolutePath();
            return strings[6] + absolutePath + "";
        }

        String packageName = this.packageName;
        String packageName1 = this.packageName;
        String packageName2 = this.packageName;
        String packageName3 = this.packageName;
        String absolutePath = directory.getAbsolutePath();
        String s = packageName3;
        String strings1 = packageName2;
        String strings2 = packageName1;
        String strings3 = packageName;
        String[] strings = SourceFileFilter.strings;
        return "" + strings3 + strings[3] + strings2 + strings[5] + strings1 + strings[2] + s + strings[7] + absolutePath + "";
    }

    public File getDirectory() {
        return directory;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: the path hash h plus 761 times the package hash p gives h + 761p,
        // wrapping on int overflow, and a null package adds 0.
        return directory.getAbsolutePath().hashCode() + (packageName == null ? 0 : packageName.hashCode() * 761);
    }

    final String getPackageName() {
        return packageName != null ? packageName : DefaultPackage.getName();
    }

    @Override
    public String toString() {
        // No separator is added, and a null package prints as "null".
        return directory + "" + packageName;
    }

    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        // Only a single-char chunk gets this extra XOR before decodeString runs.
        if (chars.length < 2) chars[0] = (char) (chars[0] ^ 'R');
        return chars;
    }

    /**
     * Each char is XORed with seed ^ mask, where mask cycles through seven constants by position;
     * for seed 35 at position 0 that is 35 ^ 87 = 116. The array passed in is changed in place,
     * and the result is interned.
     */
    private static String decodeString(int seed, char[] chars) {
        int length = chars.length;
        char[] buffer = chars;
        int pos = 0;

        while (length > pos) {
            char current = buffer[pos];
            int mask;
            switch (pos % 7) {
                case 0: mask = 87;  break;
                case 1: mask = 86;  break;
                case 2: mask = 6;   break;
                case 3: mask = 64;  break;
                case 4: mask = 123; break;
                case 5: mask = 31;  break;
                default:mask = 82;  break;
            }
            buffer[pos] = (char) (current ^ (seed ^ mask));
            pos++;
        }

        return new String(buffer).intern();
    }
}
