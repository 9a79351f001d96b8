package unnamed;

import java.awt.Color;

/**
 * Mixes colours to fit the colours around them.
 */
public final class ColorBlender {
    private ColorBlender() {
    }

    /**
     * Returns the colour halfway between {@code first} and {@code second}, moved by the step that leads from
     * {@code from} to {@code to}; each channel is kept within 0..255.
     */
    public static Color blend(Color first, Color second, Color from, Color to) {
        return new Color(
                channel(first.getRed(), second.getRed(), from.getRed(), to.getRed()),
                channel(first.getGreen(), second.getGreen(), from.getGreen(), to.getGreen()),
                channel(first.getBlue(), second.getBlue(), from.getBlue(), to.getBlue()));
    }

    private static int channel(int first, int second, int from, int to) {
        int value = (first + second) / 2 + to - from;
        return Math.max(0, Math.min(255, value));
    }
}
