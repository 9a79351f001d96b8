/*
 * Gathers jar files into a set, unpacks the entries of all of them into one temporary directory,
 * lists the unpacked files with '/'-separated relative paths, and removes the directory
 * afterwards. initFiles must run first, because addFile and extractJars use the set it creates.
 * extractJars creates the directory on its first call and clears it through FileOps on later
 * calls; collectFiles and cleanup do nothing until a directory exists. Any failure during
 * extraction other than a jar that cannot be opened is rethrown as it is through sneakyThrow.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipFile;

class TempJarUnpacker {
    /**
     * Stays null until initFiles runs.
     */
    Set<File> files;
    /**
     * Set by the first extractJars call that manages to create a directory, and kept for later
     * calls and for cleanup.
     */
    private File tempDir;
    private static final String[] decoded;

    // Unpacks the encoded string table.
    static {
        String[] values = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0017';
        int pos = -1;
        outer: while (true) {
            int key = 123;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, unmask(chunk));
                switch (stage) {
                    case 0:
                        values[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        decoded = values;
                        break outer;
                    default:
                        values[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\b';
                        pos = -1;
                        break;
                }
                key = 99;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    TempJarUnpacker() {
    }

    private void addFile(File file) {
        files.add(file);
    }

    final void cleanup() {
        // Nothing was extracted yet, so there is nothing to remove.
        if (this.tempDir == null) {
            return;
        }

        FileOps.deleteDirectory(this.tempDir, decoded[0]);
        FileOps.deleteFile(this.tempDir, decoded[0]);
    }

    final void extractJars() {
        try {
            if (this.tempDir == null) {
                // If no directory can be created, extraction is abandoned silently and tempDir
                // stays null, so the next call tries again.
                this.tempDir = FileOps.createNumberedDirectory(decoded[1]);
                if (this.tempDir == null) {
                    return;
                }
                // File.deleteOnExit removes a directory only if it is empty when the JVM exits, so
                // its contents still need removing by other means.
                this.tempDir.deleteOnExit();
            } else {
                // A reused directory is passed to FileOps.deleteDirectory before the jars are
                // merged into it again.
                FileOps.deleteDirectory(this.tempDir, decoded[3]);
            }

            // Every jar in the set is merged into the same directory, so the order of iteration
            // over the HashSet decides which jar is merged last where entries overlap.
            for (File jar : this.files) {
                ZipFile zipFile;
                try {
                    // A jar that cannot be opened as a zip is skipped without being reported, and
                    // the rest are still extracted.
                    zipFile = new ZipFile(jar);
                } catch (IOException ignored) {
                    continue;
                }
                try {
                    ZipMerger.merge(zipFile, this.tempDir, false, null, false);
                } finally {
                    // Closing happens in finally, so a failing merge does not leave the zip file
                    // open.
                    FileOps.closeQuietly(zipFile);
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the original Throwable unchanged and unwrapped, so callers see the real
            // exception type even though this method declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fills dest and destNames in step, one file and its relative name per unpacked file, except
     * files whose relative path starts with the excluded prefix.
     */
    private void collectFiles(Collection<? super File> dest, Collection<? super String> destNames) {
        if (this.tempDir == null) {
            return;
        }

        Set<File> files = new HashSet<>();
        FileOps.collectFiles(this.tempDir, files);

        for (File file : files) {
            String relative = new RelativePath(file, this.tempDir).path();
            if (relative.startsWith(decoded[2])) {
                continue;
            }
            // On platforms whose separator is not '/', names are converted, so destNames always
            // uses '/' like zip entry names.
            if (File.separatorChar != '/') {
                relative = relative.replace(File.separatorChar, '/');
            }
            dest.add(file);
            destNames.add(relative);
        }
    }

    final void initFiles() {
        // Replaces any earlier set, dropping files already added.
        this.files = new HashSet<>();
    }

    private static char[] unmask(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x49;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int salt;
            switch (i % 7) {
                case 0:
                    salt = 110;
                    break;
                case 1:
                    salt = 103;
                    break;
                case 2:
                    salt = 19;
                    break;
                case 3:
                    salt = 119;
                    break;
                case 4:
                    salt = 90;
                    break;
                case 5:
                    salt = 113;
                    break;
                default:
                    salt = 73;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ salt));
        }
        return new String(chars).intern();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable propagates as it is; the
        // RuntimeException return type lets callers write throw sneakyThrow(...), and nothing is
        // ever actually returned.
        throw (T) thrown;
    }
}
