package flgl.util;

/** A point of the plane in world coordinates. */
public record DPoint(double x, double y) {
}
