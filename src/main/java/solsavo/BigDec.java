package solsavo;

import java.math.BigDecimal;

/**
 * A decimal number of any size as a debugged value converts to it; unlike {@link BigDecimal} it
 * also holds the infinities and NaN.
 */
public class BigDec {
    /** The number, or null for an infinity or NaN. */
    private final BigDecimal value;
    /** The infinity or NaN when {@link #value} is null. */
    private final double special;

    public BigDec(long value) {
        this.value = BigDecimal.valueOf(value);
        this.special = 0;
    }

    public BigDec(double value) {
        boolean finite = Double.isFinite(value);
        this.value = finite ? BigDecimal.valueOf(value) : null;
        this.special = finite ? 0 : value;
    }

    /** From a number's text as Java writes it; throws NumberFormatException when it is none. */
    public BigDec(String text) {
        this.value = new BigDecimal(text);
        this.special = 0;
    }

    @Override
    public String toString() {
        return value != null ? value.toString() : String.valueOf(special);
    }
}
