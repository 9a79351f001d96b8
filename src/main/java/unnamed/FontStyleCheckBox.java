package unnamed;

import javax.swing.JCheckBox;

/** A check box of a font style in the page setup, drawn in that style of the chosen font. */
class FontStyleCheckBox extends JCheckBox {

    FontStyleCheckBox(String text, String accessibleName) {
        super(text);
        getAccessibleContext().setAccessibleName(accessibleName);
    }
}
