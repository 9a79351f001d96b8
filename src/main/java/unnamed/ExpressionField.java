package unnamed;

import java.awt.Font;

/**
 * A field for an expression of the debugged program, in a fixed-width font when asked.
 */
class ExpressionField extends HintTextField {
    ExpressionField(boolean fixedFont, String hint) {
        super(hint);
        if (fixedFont) {
            setFont(new Font(Font.MONOSPACED, Font.PLAIN, getFont().getSize()));
        }
    }
}
