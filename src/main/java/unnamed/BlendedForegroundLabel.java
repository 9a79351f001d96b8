/*
 * Computes the label's foreground by passing its own foreground, the background of the nearest
 * opaque container (the label included), and two palette colors chosen by role to ColorBlender.
 * The result is cached until updateUI clears it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;

public class BlendedForegroundLabel extends PlainLabel {
    private final AppColor from;
    private final AppColor to;
    private Color cachedForeground;
    private final ColorPalette palette;

    public BlendedForegroundLabel(String text, AppColor from, AppColor to, ColorPalette palette) {
        super(text);
        this.from = from;
        this.to = to;
        this.palette = palette;
    }

    @Override
    public Color getForeground() {
        if (cachedForeground != null) return cachedForeground;
        //noinspection DataFlowIssue
        var parent = (Container) this;
        // The walk starts at the label itself. A null result means there is no opaque ancestor, so
        // the plain foreground is returned without caching and the walk repeats on the next call.
        while (parent != null && !parent.isOpaque())
            parent = parent.getParent();
        var foreground = super.getForeground();
        if (parent == null)
            return foreground;
        var background = parent.getBackground();
        if (foreground == null || background == null) return foreground;
        cachedForeground = ColorBlender.blend(foreground, background, colorFor(from), colorFor(to));
        return cachedForeground;
    }

    private Color colorFor(AppColor role) {
        return switch (role) {
            case BLUE -> palette.getBlueColor();
            case RED -> palette.getRedColor();
            case GREEN -> palette.getGreenColor();
        };
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Clearing after super.updateUI() makes the next getForeground blend again with the colors
        // from the reset look and feel.
        cachedForeground = null;
    }
}
