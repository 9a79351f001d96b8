package unnamed;

import java.awt.Window;

import solsavo.GIconData;

/**
 * The {@link FrameVisibilityKey} of an always-on-top tool window: the window, its key and its icon.
 */
public record AatFrameTracker(Window window, String key, GIconData icons) implements FrameVisibilityKey {
}
