package unnamed;

import java.awt.Font;

/**
 * The settings of a text panel's editor: its font, and whether it wraps long lines.
 */
public class EditorSettings {
    final Font font;
    final boolean wordWrap;

    public EditorSettings(Font font, boolean wordWrap) {
        this.font = font;
        this.wordWrap = wordWrap;
    }
}
