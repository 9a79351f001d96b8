package unnamed;

import java.util.List;

/**
 * The file names of the kinds of programs that the main window runs, by the kind's number (as
 * {@link CharsetDetector#defaultType()} gives it).
 */
final class SourceTypes {
    private SourceTypes() {
    }

    /** The extensions of the files of the kind: a Java source (3), a jar (5), a class file (9). */
    static List<String> getExtensions(int type) {
        return switch (type) {
            case 3 -> List.of(".java");
            case 5 -> List.of(".jar");
            case 9 -> List.of(".class");
            default -> List.of();
        };
    }
}
