package unnamed;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * A scroll pane around a list or table; a list shows the given number of rows.
 */
public class ScrollPane extends JScrollPane {

    public ScrollPane(Component view) {
        super(view);
    }

    /**
     * @param rows how many rows a list shows without scrolling
     * @param minRows how many rows it shows at least when the window is made smaller
     */
    public ScrollPane(Component view, int rows, int minRows) {
        super(view);
        if (view instanceof JList<?> list) {
            list.setVisibleRowCount(rows);
            setMinimumSize(new java.awt.Dimension(0, minRows * Math.max(1, list.getFixedCellHeight())));
        }
    }
}
