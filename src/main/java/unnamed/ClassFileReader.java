package unnamed;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads what the class-file jobs show from a {@code .class} file: the class's name and generic signature, and
 * each method's name, descriptor, generic signature and bytecode.
 */
final class ClassFileReader {
    /** A method of the class; {@code signature} and {@code code} are null where the file has none. */
    record Method(String name, String descriptor, String signature, byte[] code) {
    }

    final String className;
    final String signature;
    final List<Method> methods = new ArrayList<>();
    private final String[] strings;

    ClassFileReader(File file) throws IOException {
        DataInputStream in = new DataInputStream(Files.newInputStream(file.toPath()));
        try (in) {
            if (in.readInt() != 0xCAFEBABE) {
                throw new IOException(file.getName() + " is no class file");
            }
            in.skipBytes(4);
            int count = in.readUnsignedShort();
            strings = new String[count];
            int[] classNames = new int[count];
            for (int i = 1; i < count; i++) {
                int tag = in.readUnsignedByte();
                switch (tag) {
                    case 1 -> strings[i] = in.readUTF();
                    case 7 -> classNames[i] = in.readUnsignedShort();
                    case 8, 16, 19, 20 -> in.skipBytes(2);
                    case 15 -> in.skipBytes(3);
                    case 3, 4, 9, 10, 11, 12, 17, 18 -> in.skipBytes(4);
                    case 5, 6 -> {
                        in.skipBytes(8);
                        i++;
                    }
                    default -> throw new IOException("unknown constant tag " + tag);
                }
            }
            in.skipBytes(2);
            className = strings[classNames[in.readUnsignedShort()]].replace('/', '.');
            in.skipBytes(2);
            in.skipBytes(2 * in.readUnsignedShort());
            for (int fields = in.readUnsignedShort(); fields > 0; fields--) {
                in.skipBytes(6);
                readAttributes(in, null);
            }
            for (int n = in.readUnsignedShort(); n > 0; n--) {
                in.skipBytes(2);
                String name = strings[in.readUnsignedShort()];
                String descriptor = strings[in.readUnsignedShort()];
                Object[] found = new Object[2];
                readAttributes(in, found);
                methods.add(new Method(name, descriptor, (String) found[0], (byte[]) found[1]));
            }
            Object[] found = new Object[2];
            readAttributes(in, found);
            signature = (String) found[0];
        }
    }

    /**
     * Reads a list of attributes; where {@code found} is given, puts the Signature's text into its first element
     * and the Code's bytecode into its second.
     */
    private void readAttributes(DataInputStream in, Object[] found) throws IOException {
        for (int n = in.readUnsignedShort(); n > 0; n--) {
            String name = strings[in.readUnsignedShort()];
            byte[] body = in.readNBytes(in.readInt());
            if (found != null && "Signature".equals(name)) {
                found[0] = strings[((body[0] & 0xFF) << 8) | (body[1] & 0xFF)];
            } else if (found != null && "Code".equals(name)) {
                int length = ((body[4] & 0xFF) << 24) | ((body[5] & 0xFF) << 16) | ((body[6] & 0xFF) << 8)
                        | (body[7] & 0xFF);
                byte[] code = new byte[length];
                System.arraycopy(body, 8, code, 0, length);
                found[1] = code;
            }
        }
    }
}
