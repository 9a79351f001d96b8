package solsavo;

import javax.swing.Icon;

/**
 * An icon that can be drawn at any size.
 */
public interface ResizableIcon extends Icon {
    /** Sets the size at which the icon is drawn from now on. */
    void setup(int width, int height);
}
