package unnamed;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.BufferedInputStream;
import java.util.List;

/**
 * Reads what the program needs of class files (the class's name, its superclass and interfaces, whether it
 * has a {@code main} method, the first line of a method) and the text of note files.
 */
public final class NoteReader {
    private static final int MAGIC = 0xCAFEBABE;
    private static final int ACC_PUBLIC = 0x0001;
    private static final int ACC_STATIC = 0x0008;

    private NoteReader() {
    }

    /** What was read of a class file. */
    private static final class ClassData {
        String name;
        String superName;
        final List<String> interfaces = new java.util.ArrayList<>();
        boolean hasMain;
        /** The first line of the method asked for, or -1. */
        int methodLine = -1;
    }

    /** The text of the note file, in the charset its byte-order mark names, else the default; "" when it cannot be read. */
    public static String read(File noteFile) {
        try {
            return new String(java.nio.file.Files.readAllBytes(noteFile.toPath()), CharsetDetector.detectCharset(noteFile))
                    .replaceFirst("^\uFEFF", "");
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * The internal name ({@code pkg/Outer$Inner}) of the class of the class file, or null when it is none.
     *
     * @param hasMain if not null, its first element is set to whether the class has a public static main method
     * @param superName if not null, its first element is set to the internal name of the superclass (null for none)
     * @param interfaces if not null, the internal names of the class's interfaces are added to it
     * @param quiet whether a file that cannot be read goes unreported; else it is written to the log
     */
    public static String readClassName(File classFile, boolean[] hasMain, String[] superName, List<String> interfaces,
            boolean quiet) {
        ClassData data = readClass(classFile.getPath(), null, -1, quiet);
        if (data == null) {
            return null;
        }
        if (hasMain != null) {
            hasMain[0] = data.hasMain;
        }
        if (superName != null) {
            superName[0] = data.superName;
        }
        if (interfaces != null) {
            interfaces.addAll(data.interfaces);
        }
        return data.name;
    }

    /** As {@link #readClassName}, but the class's name with dots ({@code pkg.Outer$Inner}). */
    public static String readNote(File classFile, boolean[] hasMain, String[] superName, List<String> interfaces,
            boolean quiet) {
        String name = readClassName(classFile, hasMain, superName, interfaces, quiet);
        return name == null ? null : name.replace('/', '.');
    }

    /**
     * The first source line of the method with the name and number of parameters in the class file at the
     * path (from its line number table), or -1 when the class has none or the file cannot be read.
     */
    public static int readNote(String classPath, String methodName, int parameterCount) {
        ClassData data = readClass(classPath, methodName, parameterCount, true);
        return data == null ? -1 : data.methodLine;
    }

    private static ClassData readClass(String path, String methodName, int parameterCount, boolean quiet) {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)))) {
            if (in.readInt() != MAGIC) {
                return null;
            }
            in.readUnsignedShort();
            in.readUnsignedShort();
            Object[] pool = readPool(in);
            ClassData data = new ClassData();
            in.readUnsignedShort();
            data.name = className(pool, in.readUnsignedShort());
            int superIndex = in.readUnsignedShort();
            data.superName = superIndex == 0 ? null : className(pool, superIndex);
            int interfaceCount = in.readUnsignedShort();
            for (int i = 0; i < interfaceCount; i++) {
                data.interfaces.add(className(pool, in.readUnsignedShort()));
            }
            int fieldCount = in.readUnsignedShort();
            for (int i = 0; i < fieldCount; i++) {
                in.skipNBytes(6);
                skipAttributes(in);
            }
            int methodCount = in.readUnsignedShort();
            for (int i = 0; i < methodCount; i++) {
                int access = in.readUnsignedShort();
                String name = (String) pool[in.readUnsignedShort()];
                String descriptor = (String) pool[in.readUnsignedShort()];
                if (name.equals("main") && descriptor.equals("([Ljava/lang/String;)V")
                        && (access & (ACC_PUBLIC | ACC_STATIC)) == (ACC_PUBLIC | ACC_STATIC)) {
                    data.hasMain = true;
                }
                boolean wanted = name.equals(methodName) && parameterCount(descriptor) == parameterCount
                        && data.methodLine < 0;
                int attributeCount = in.readUnsignedShort();
                for (int a = 0; a < attributeCount; a++) {
                    String attribute = (String) pool[in.readUnsignedShort()];
                    int length = in.readInt();
                    if (wanted && attribute.equals("Code")) {
                        data.methodLine = firstLine(in, pool);
                    } else {
                        in.skipNBytes(length);
                    }
                }
            }
            return data;
        } catch (IOException | RuntimeException e) {
            if (!quiet) {
                Log.warn("The class file cannot be read: " + path + " (" + e + ")");
            }
            return null;
        }
    }

    /** Reads the constant pool: the texts (UTF-8 entries) and, for class entries, the index of their names. */
    private static Object[] readPool(DataInputStream in) throws IOException {
        int count = in.readUnsignedShort();
        Object[] pool = new Object[count];
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            switch (tag) {
                case 1 -> pool[i] = in.readUTF();
                case 7 -> pool[i] = in.readUnsignedShort();
                case 8, 16, 19, 20 -> in.skipNBytes(2);
                case 15 -> in.skipNBytes(3);
                case 3, 4, 9, 10, 11, 12, 17, 18 -> in.skipNBytes(4);
                case 5, 6 -> {
                    in.skipNBytes(8);
                    i++;
                }
                default -> throw new IOException("unknown constant pool tag " + tag);
            }
        }
        return pool;
    }

    private static String className(Object[] pool, int classIndex) {
        return (String) pool[(Integer) pool[classIndex]];
    }

    private static void skipAttributes(DataInputStream in) throws IOException {
        int count = in.readUnsignedShort();
        for (int i = 0; i < count; i++) {
            in.skipNBytes(2);
            in.skipNBytes(in.readInt());
        }
    }

    /** Reads a Code attribute (after its length) and returns the lowest line of its line number table, or -1. */
    private static int firstLine(DataInputStream in, Object[] pool) throws IOException {
        in.skipNBytes(4);
        in.skipNBytes(in.readInt());
        in.skipNBytes(8L * in.readUnsignedShort());
        int line = -1;
        int count = in.readUnsignedShort();
        for (int i = 0; i < count; i++) {
            String attribute = (String) pool[in.readUnsignedShort()];
            int length = in.readInt();
            if (attribute.equals("LineNumberTable")) {
                int entries = in.readUnsignedShort();
                for (int e = 0; e < entries; e++) {
                    in.skipNBytes(2);
                    int number = in.readUnsignedShort();
                    line = line < 0 ? number : Math.min(line, number);
                }
            } else {
                in.skipNBytes(length);
            }
        }
        return line;
    }

    /** The number of parameters of a method descriptor. */
    private static int parameterCount(String descriptor) {
        int count = 0;
        int i = 1;
        while (descriptor.charAt(i) != ')') {
            while (descriptor.charAt(i) == '[') {
                i++;
            }
            i = descriptor.charAt(i) == 'L' ? descriptor.indexOf(';', i) + 1 : i + 1;
            count++;
        }
        return count;
    }
}
