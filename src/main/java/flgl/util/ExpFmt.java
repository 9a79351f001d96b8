package flgl.util;

import java.math.BigDecimal;
import java.math.MathContext;

/** Formats numbers to a number of significant digits, in exponent notation where they are very large or small. */
public final class ExpFmt {
    private ExpFmt() {
    }

    /** Returns the value rounded to {@code digits} significant digits, without trailing zeros. */
    public static String format(double value, int digits) {
        if (value == 0 || Double.isNaN(value) || Double.isInfinite(value))
            return value == 0 ? "0" : String.valueOf(value);
        BigDecimal rounded = new BigDecimal(value).round(new MathContext(digits)).stripTrailingZeros();
        double magnitude = Math.abs(rounded.doubleValue());
        if (magnitude >= 1e-3 && magnitude < Math.pow(10, digits + 3))
            return rounded.toPlainString();
        int exponent = rounded.precision() - rounded.scale() - 1;
        return rounded.movePointLeft(exponent).toPlainString() + "E" + exponent;
    }
}
