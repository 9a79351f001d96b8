/*
 * A scroll pane that reports the viewer's shared border wrapped around its own, ignores viewport
 * borders, and is not a validate root, so revalidation passes up to its parent.
 */
package unnamed;

import javax.swing.JScrollPane;
import javax.swing.border.Border;

class ViewerBorderScrollPane extends JScrollPane {
    final ViewModel viewerData;
    final OuterViewer outer;
    
    ViewerBorderScrollPane(OuterViewer outer1, ViewModel viewerData1) {
        super();
        outer=outer1;
        viewerData=viewerData1;
    }
    
    @Override
    public Border getBorder() {
        // Wraps the scroll pane's own border in the viewer's border.
        Border border=super.getBorder();
        // With no own border it returns null and leaves the shared border object unchanged.
        if (border==null)
            return null;
        viewerData.border.setBorder(border);
        return viewerData.border;
    }
    
    @Override
    public void setViewportBorder(Border viewportBorder) {
        // Viewport borders are ignored.
    }
    
    @Override
    public boolean isValidateRoot() {
        return false;
    }
}
