package unnamed;

import javax.swing.JLabel;

/**
 * A label that captions the component beside it.
 */
class CaptionLabel extends JLabel {

    CaptionLabel(String text) {
        super(text);
    }
}
