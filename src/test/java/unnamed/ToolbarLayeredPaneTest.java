/*
 * Lays out a ToolbarLayeredPane of 400 by 300 with a BarLayout holding a bar whose preferred
 * height is 30. A bar at the top, not overlaid, takes a strip and pushes the content and the modal
 * panel below it. An overlaid bar at the bottom leaves the content the whole area.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class ToolbarLayeredPaneTest {

    private static JPanel bar() {
        JPanel bar = new JPanel();
        // Only the preferred height of 30 matters: the bar is stretched to the pane's full width
        // of 400.
        bar.setPreferredSize(new Dimension(50, 30));
        return bar;
    }

    @Test
    void barAtTopPushesTheContentDown() {
        JPanel content = new JPanel();
        JPanel modal = new JPanel();
        // The flags read as at top and not overlaid, going by the test names.
        BarLayout layout = new BarLayout(bar(), modal, true, false);
        ToolbarLayeredPane pane = new ToolbarLayeredPane(content, layout);
        pane.setSize(400, 300);
        pane.doLayout();
        assertEquals(new Rectangle(0, 0, 400, 30), layout.getBar().getBounds());
        // The content gets what the bar leaves: 300 - 30 = 270 high, starting at y = 30.
        assertEquals(new Rectangle(0, 30, 400, 270), content.getBounds());
        // The modal panel covers exactly the content area, not the bar.
        assertEquals(content.getBounds(), modal.getBounds());
    }

    @Test
    void overlaidBarAtBottomLiesOverTheWholeContent() {
        JPanel content = new JPanel();
        // No modal panel is given, and layout must cope with null.
        BarLayout layout = new BarLayout(bar(), null, false, true);
        ToolbarLayeredPane pane = new ToolbarLayeredPane(content, layout);
        pane.setSize(400, 300);
        pane.doLayout();
        // The bottom bar starts at 300 - 30 = 270, while the content keeps the whole 400 by 300
        // underneath it.
        assertEquals(new Rectangle(0, 270, 400, 30), layout.getBar().getBounds());
        assertEquals(new Rectangle(0, 0, 400, 300), content.getBounds());
    }
}
