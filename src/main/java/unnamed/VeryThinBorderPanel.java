/*
 * Rebuilds its edge border whenever the look and feel is reapplied, sized by Sizes.getVeryThinEdge
 * from the current font's line height.
 */
package unnamed;

import javax.swing.JPanel;

import solsavo.viewer.Sizes;

class VeryThinBorderPanel extends JPanel {
    final OuterViewer outer;
    
    VeryThinBorderPanel(OuterViewer outer1) {
        super();
        outer=outer1;
    }
    
    @Override
    public void updateUI() {
        super.updateUI();
        int size=Sizes.getVeryThinEdge(getFontMetrics(getFont()).getHeight());
        setBorder(ColorFactory.getInstance().getEdgeBorder(size));
    }
}
