/*
 * Stacks the content, the bar from the BarLayout and an optional modal component on separate
 * layers. doLayout positions them by hand, using the BarLayout for the bar's placement, its
 * reserved height and whether it is overlaid.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

public class ToolbarLayeredPane extends JLayeredPane {

    private final JComponent content;
    private final BarLayout toolbar;
    private final Component modal;

    public ToolbarLayeredPane(JComponent content, BarLayout toolbar) {
        this.content = content;
        this.toolbar = toolbar;
        add(content, DEFAULT_LAYER);
        add(toolbar.getBar(), PALETTE_LAYER);
        modal = toolbar.getModalComponent();
        if (modal != null) {
            add(modal, MODAL_LAYER);
        }
    }

    @Override
    public void doLayout() {
        int barHeight = toolbar.getBar().getPreferredSize().height;
        int contentHeight = toolbar.getReservedHeight();
        var paneSize = getSize();
        // The content height is the pane height minus the reserved height, which may differ from
        // the bar's preferred height. Overlaid top bars place the content at the reserved height;
        // other top bars place it below the full bar.
        content.setSize(paneSize.width, paneSize.height - contentHeight);
        toolbar.getBar().setSize(paneSize.width, barHeight);
        if (toolbar.isAtTop()) {
            toolbar.getBar().setLocation(0, 0);
            if (toolbar.isOverlaid())
                content.setLocation(0, contentHeight);
            else content.setLocation(0, barHeight);
        }
        else {
            content.setLocation(0, 0);
            toolbar.getBar().setLocation(0, paneSize.height - barHeight);
        }
        if (modal != null) {
            // The modal component copies the content bounds, so it must be placed after the
            // content.
            modal.setBounds(content.getBounds());
        }
    }

    @Override
    public Dimension getMinimumSize() {
        // Reports zero sizes, so the pane asks its parent's layout for no space of its own.
        return new Dimension(0, 0);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(0, 0);
    }
}
