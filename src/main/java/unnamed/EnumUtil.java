package unnamed;

/**
 * Reads enum constants from their names.
 */
public final class EnumUtil {
    private EnumUtil() {
    }

    /** The constant of the enum named {@code name}, or {@code fallback} when there is none. */
    public static <E extends Enum<E>> E parse(Class<E> type, String name, E fallback) {
        try {
            return name == null ? fallback : Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
