package unnamed;

import java.util.Objects;

/**
 * Equality, hashes and order over the fields of value objects, given as arrays or pairs.
 */
public final class ArrayEquality {
    private ArrayEquality() {
    }

    /** Whether each pair (0 and 1, 2 and 3, ...) holds equal objects; nulls are equal to each other. */
    public static boolean pairsEqual(Object[] pairs) {
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (!Objects.equals(pairs[i], pairs[i + 1])) {
                return false;
            }
        }
        return true;
    }

    /** The same as {@link #pairsEqual(Object[])}. */
    public static boolean arraysEqual(Object[] pairs) {
        return pairsEqual(pairs);
    }

    /** The same as {@link #pairsEqual(Object[])}, with the pairs as arguments. */
    public static boolean allEqual(Object... pairs) {
        return pairsEqual(pairs);
    }

    /** A hash of a number and objects (which may be null). */
    public static int hash(int seed, Object[] values) {
        return 31 * seed + Objects.hash(values);
    }

    /** The same as {@link #hash(int, Object[])}, with the objects as arguments. */
    public static int combinedHash(int seed, Object... values) {
        return hash(seed, values);
    }

    /**
     * Compares pairs of numbers (0 with 1, 2 with 3, ...) in order: the result of the first pair that
     * differs, negative when its first is the smaller, or 0 when all are equal.
     */
    public static int compare(int[] pairs) {
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            int c = Integer.compare(pairs[i], pairs[i + 1]);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
