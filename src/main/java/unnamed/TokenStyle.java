/*
 * Style of one token: its kind, symbol, color, flags, start and length.
 */
package unnamed;

import java.awt.Color;
import java.util.EnumSet;

record TokenStyle(ActionKind kind, char symbol, Color color, EnumSet<StyleFlag> flags, int start, int length) {
}
