package unnamed;

/** Modifier masks of input events that components share. */
public final class InputMasks {
    private InputMasks() {
    }

    /** With these keys held, a scrolled view hands the mouse wheel to its parent (the menu shortcut key). */
    public static final int WHEEL_TO_PARENT_MASK = ComponentUtil.menuShortcutMask;
}
