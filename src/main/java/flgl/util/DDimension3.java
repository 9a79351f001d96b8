package flgl.util;

/** A width, a height and a depth in world units. */
public record DDimension3(double width, double height, double depth) {
}
