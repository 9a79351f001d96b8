package flgl.util;

/** A point in space: world coordinates, or screen coordinates after a {@link Matrix44} maps it. */
public record DPoint3(double x, double y, double z) {

    /** Returns the point (x, y, z) mapped by the matrix. */
    public static DPoint3 create(double x, double y, double z, Matrix44 m) {
        return m.transform(x, y, z);
    }

    /**
     * Returns this world point moved by (dx, dy) pixels on the screen.
     *
     * @param toWorld the matrix from screen to world coordinates
     * @param toScreen the matrix from world to screen coordinates
     */
    public DPoint3 slide(Matrix44 toWorld, int dx, int dy, Matrix44 toScreen) {
        DPoint3 screen = toScreen.transform(x, y, z);
        return toWorld.transform(screen.x + dx, screen.y + dy, screen.z);
    }
}
