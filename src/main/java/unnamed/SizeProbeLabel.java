/*
 * Shows a number in compact form and always sizes itself as if it held a fixed placeholder text,
 * so the width does not change as the value changes.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;

public class SizeProbeLabel extends JLabel {

    private final static String placeholder;

    private static String formatValue(double value) {
        final int secondDigit;
        final int firstDigit;
        // Values of 9.5 and up round to the nearest integer, so 12.3 becomes "12".
        if (value >= 9.5) {
            return (int)(value + .5) + "";
        }

        // Values from .95 up to 9.5 keep one decimal, adding .05 before truncating so the result
        // rounds: 3.27 becomes 3.32, which gives "3.3".
        if (value >= .95) {
            value += 0.05;
            firstDigit = (int) value;
            secondDigit = (int)((value - firstDigit) * 10);
            return firstDigit + "" + "." + secondDigit;
        }

        // Values below .95 keep two decimals and drop the leading zero: 0.456 becomes 0.461, whose
        // digits 4 and 6 give ".46".
        value += 0.005;
        firstDigit = (int) (value * 10);
        secondDigit = (int) ((value * 10 - firstDigit) * 10);

        return "." + firstDigit + secondDigit;
    }

    @Override
    public Dimension getMinimumSize() {
        // The minimum equals the placeholder-based preferred size, so a layout cannot shrink the
        // label below it.
        return getPreferredSize();
    }

    @Override
    public Dimension getPreferredSize() {
        var text = getText();
        // The placeholder is swapped in only while measuring, and the caller's text is restored
        // afterwards.
        setText(placeholder);
        var size = super.getPreferredSize();
        setText(text);
        return size;
    }

    public void setValue(double value) {
        setText(formatValue(value));
    }

    static {
        placeholder = unmask(79, prepareChars(""));
    }

    private static char[] prepareChars(String string) {
        var chars = string.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 76;
        return chars;
    }

    private static String unmask(int salt, char[] chars) {
        for (int index = 0, length = chars.length; index < length; index++) {
            int buta = salt ^ switch (index % 7) {
                case 0 -> 8;
                case 1 -> 91;
                case 2 -> 122;
                case 3 -> 66;
                case 4 -> 100;
                case 5 -> 98;
                default -> 76;
            };
            chars[index] = (char) (chars[index] ^ buta);
        }
        return new String(chars).intern();
    }
}
