package unnamed;

import java.awt.Component;
import java.awt.Window;

/**
 * Which window was active and which component had the focus, as {@link WindowState} captured
 * them.
 */
record WindowSnapshot(Window window, Component focusOwner) {
}
