/*
 * Shows a tooltip window at the mouse position and registers it with the viewer, opening an editor
 * for it on request.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

class TooltipPopup {
    
    final SelectableComponent window;
    String text;
    final JLabel label;
    final OuterViewer viewer;
    TooltipEditor editor;

    /**
     * All setup runs here: the window is visible and registered in both viewer lists once
     * construction returns.
     */
    TooltipPopup(OuterViewer viewer, Point mousePosition, boolean focusable, 
                String initialText, boolean moveMouseToZero) {
        this.viewer = viewer;
        text = initialText;
        
        window = new TooltipWindow(viewer, this);
        
        TooltipHandler tooltipHandler = new TooltipHandler(this, viewer);
        label = new TooltipLabel(this, initialText, viewer, tooltipHandler);
        label.setOpaque(true);
        label.setBackground(new Color(0xff, 0xff, 0xdc));
        label.setForeground(viewer.textColor);
        label.setBorder(viewer.labelBorder);
        
        if (text != null) {
            label.setText(text);
        }
        
        window.getContentPane().add(label);
        window.setAcceptsFocus(focusable);
        // Packing again after registration and validate lets the window size itself to the label's
        // final layout.
        window.pack();
        viewer.windows.add(window);
        window.validate();
        window.pack();
        
        // The label's origin in window coordinates lets the label itself, not the window frame,
        // start at the mouse point.
        Point labelPos = SwingUtilities.convertPoint(label, 0, 0, window);
        
        if (moveMouseToZero && viewer.tooltipsEnabled) {
            viewer.mouseHandler.moveTo(mousePosition, 0, 0);
        }
        
        Point windowPos = new Point(
                mousePosition.x - labelPos.x, 
                mousePosition.y - labelPos.y);
        
        Insets windowInsets = window.getFrameInsets();
        // Clamps the position so that it stays clear of the screen edge after the frame insets;
        // for example, with the mouse at (0,0), labelPos (3,3) and a left inset of 0, x becomes
        // max(5, -3) = 5.
        windowPos.x = Math.max(5 - windowInsets.left, windowPos.x);
        windowPos.y = Math.max(2 - windowInsets.top, windowPos.y);
        
        window.setLocation(windowPos);
        window.setVisible(true);
        viewer.tooltips.add(this);
    }

    public void show(Component parent) {
        // The editor is created on first use and then reused on every later call.
        if (editor == null) {
            editor = new TooltipEditor(viewer, this);
        }
        editor.show(parent);
    }
}
