package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * Finds what a link points to: a Windows shell link ({@code .lnk} file) or a symbolic link.
 */
public final class LinkResolver {
    private static final int HEADER_SIZE = 0x4C;
    private static final int HAS_ID_LIST = 0x1;
    private static final int HAS_LINK_INFO = 0x2;
    private static final int LOCAL_BASE_PATH = 0x1;

    private LinkResolver() {
    }

    /** The path that the shell link at the path points to on this computer, or null when it is none or has none. */
    public static String resolve(String path) {
        try {
            ByteBuffer link = ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath())).order(ByteOrder.LITTLE_ENDIAN);
            if (link.limit() < HEADER_SIZE || link.getInt(0) != HEADER_SIZE) {
                return null;
            }
            int flags = link.getInt(20);
            int at = HEADER_SIZE;
            if ((flags & HAS_ID_LIST) != 0) {
                at += 2 + (link.getShort(at) & 0xffff);
            }
            if ((flags & HAS_LINK_INFO) == 0 || (link.getInt(at + 8) & LOCAL_BASE_PATH) == 0) {
                return null;
            }
            String base = text(link, at + link.getInt(at + 16));
            String suffix = text(link, at + link.getInt(at + 24));
            return base + suffix;
        } catch (IOException | IndexOutOfBoundsException | SecurityException e) {
            return null;
        }
    }

    /** The file that the link (a shell link or a symbolic link) points to; the file itself when it is no link. */
    public static File resolve(File file) {
        if (StringOrder.matchesSuffix(file.getName(), ".lnk")) {
            String target = resolve(file.getPath());
            if (target != null) {
                return new File(target);
            }
        }
        try {
            return Files.isSymbolicLink(file.toPath()) ? file.toPath().toRealPath().toFile() : file;
        } catch (IOException | SecurityException e) {
            return file;
        }
    }

    /** The zero-ended text in the platform's charset at the offset. */
    private static String text(ByteBuffer link, int offset) {
        int end = offset;
        while (link.get(end) != 0) {
            end++;
        }
        byte[] bytes = new byte[end - offset];
        link.get(offset, bytes);
        return new String(bytes, Charset.defaultCharset());
    }
}
