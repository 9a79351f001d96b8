package unnamed;

import java.util.List;

/**
 * Names in Java programs: which packages are the JDK's libraries, and which texts are valid names.
 */
public final class IdentifierUtil {
    /** The prefixes of the packages of the JDK's own libraries. */
    private static final List<String> PREFIXES = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.");

    private IdentifierUtil() {
    }

    /** The prefixes of the packages of the JDK's own libraries, e.g. {@code java.}. */
    public static List<String> getPrefixes() {
        return PREFIXES;
    }

    /** Whether the text is a valid (possibly qualified) name of a Java type or member. */
    public static boolean isValidName(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (String part : text.split("\\.", -1)) {
            if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0))
                    || !part.chars().allMatch(Character::isJavaIdentifierPart)) {
                return false;
            }
        }
        return true;
    }
}
