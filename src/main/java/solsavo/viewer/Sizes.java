package solsavo.viewer;

/**
 * Sizes of the viewers' drawing that follow the font.
 */
public final class Sizes {
    private Sizes() {
    }

    /** The width of a very thin edge for text of the given line height: one pixel in sixteen, at least one. */
    public static int getVeryThinEdge(int fontHeight) {
        return Math.max(1, fontHeight / 16);
    }
}
