package solsavo;

import java.awt.Paint;

/**
 * What a window icon drawn from data looks like: its paints, its text, and the key under which it is cached.
 * The paints are asked for the square {@code (x, y, size)} that the icon is drawn in, and may be null.
 */
public interface GIconData {

    Paint getBackgroundPaint(int x, int y, int size);

    Paint getBorderPaint(int x, int y, int size);

    String getKey();

    /**
     * Returns the paint of the line drawn around the border.
     */
    Paint getOutlinedBorderPaint(int x, int y, int size);

    String getText();
}
