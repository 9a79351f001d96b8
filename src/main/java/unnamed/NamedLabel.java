package unnamed;

import javax.swing.JLabel;

/**
 * A label that names the component beside it; its text is also its name.
 */
public class NamedLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    public NamedLabel(String text) {
        super(text);
        setName(text);
    }
}
