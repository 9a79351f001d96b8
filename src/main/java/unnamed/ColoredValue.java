package unnamed;

import java.awt.Color;

/**
 * A named value with a color and a kind.
 */
public record ColoredValue(String name, double value, Color color, ValueKind kind) {
}
