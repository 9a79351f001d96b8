package flgl.util;

import java.awt.Font;

/**
 * A 4x4 matrix of homogeneous coordinates that scales and then translates, as a view maps world to screen
 * coordinates (and back with its {@link #inverse()}).
 */
public class Matrix44 {
    public double scaleX = 1;
    public double scaleY = 1;
    public double scaleZ = 1;
    public double translateX;
    public double translateY;
    public double translateZ;

    /** The identity matrix. */
    public Matrix44() {
    }

    /** The matrix that scales by (sx, sy, sz), then translates by (tx, ty, tz). */
    public Matrix44(double sx, double sy, double sz, double tx, double ty, double tz) {
        scaleX = sx;
        scaleY = sy;
        scaleZ = sz;
        translateX = tx;
        translateY = ty;
        translateZ = tz;
    }

    /** Returns the point (x, y, z) mapped by this matrix. */
    public DPoint3 transform(double x, double y, double z) {
        return new DPoint3(x * scaleX + translateX, y * scaleY + translateY, z * scaleZ + translateZ);
    }

    /** Returns the matrix that maps back what this one maps. */
    public Matrix44 inverse() {
        return new Matrix44(1 / scaleX, 1 / scaleY, 1 / scaleZ,
                -translateX / scaleX, -translateY / scaleY, -translateZ / scaleZ);
    }

    /** Returns the font at the size this matrix gives it on the screen. */
    public Font scaledFont(Font font) {
        return font.deriveFont((float) (font.getSize2D() * scaleY));
    }
}
