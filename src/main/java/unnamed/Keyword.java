package unnamed;

import java.util.function.IntUnaryOperator;

/**
 * A keyword of a tokenizer's language: its text, the token it gives and whether it is reserved (never a name).
 */
public class Keyword {
    private final String name;
    private final int token;
    private final boolean reserved;

    public Keyword(String name, int token) {
        this(name, token, true);
    }

    public Keyword(String name, int token, boolean reserved) {
        this.name = name;
        this.token = token;
        this.reserved = reserved;
    }

    public String getName() {
        return name;
    }

    public int getToken() {
        return token;
    }

    public boolean isReserved() {
        return reserved;
    }

    /**
     * Returns whether the first {@code length} characters of the buffer are this keyword.
     */
    public boolean matches(char[] buffer, int length) {
        return matches(length, i -> buffer[i]);
    }

    /**
     * Returns whether the first {@code length} code points of the buffer are this keyword.
     */
    public boolean matches(int[] buffer, int length) {
        return matches(length, i -> buffer[i]);
    }

    private boolean matches(int length, IntUnaryOperator at) {
        if (length != name.length()) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (at.applyAsInt(i) != name.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
