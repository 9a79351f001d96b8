package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Holds a combo box so that a form may widen it but keeps it at its preferred height.
 */
public class ComboWrapper extends JPanel {
    private final JComboBox<?> combo;

    public ComboWrapper(JComboBox<?> combo) {
        super(new BorderLayout());
        this.combo = combo;
        setOpaque(false);
        add(combo, BorderLayout.CENTER);
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(Integer.MAX_VALUE, combo.getPreferredSize().height);
    }
}
