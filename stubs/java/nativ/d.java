package nativ;

import java.awt.Toolkit;

/**
 * The icon sizes of the Windows desktop. The native library that asked Windows for them cannot be had: this
 * stand-in, in plain Java, works them out from the screen resolution (Windows' sizes are for 96 dpi).
 */
public final class d {
    private d() {
    }

    private static int scaled(int size) {
        return size * Toolkit.getDefaultToolkit().getScreenResolution() / 96;
    }

    /**
     * Returns the width of the system's window icon.
     */
    public static int b() {
        return scaled(32);
    }

    /**
     * Returns the height of the system's window icon.
     */
    public static int a_3() {
        return scaled(32);
    }

    /**
     * Returns the width of the system's large icon.
     */
    public static int d() {
        return scaled(48);
    }

    /**
     * Returns the height of the system's large icon.
     */
    public static int c() {
        return scaled(48);
    }
}
