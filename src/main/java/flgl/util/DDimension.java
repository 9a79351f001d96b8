package flgl.util;

/** A width and a height in world or screen units. */
public record DDimension(double width, double height) {
}
