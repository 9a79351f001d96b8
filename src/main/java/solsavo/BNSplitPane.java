package solsavo;

import javax.swing.JSplitPane;

/**
 * A split pane whose parts keep their sizes while the pane is laid out anew.
 */
public class BNSplitPane extends JSplitPane {
    private static final long serialVersionUID = 1L;

    public BNSplitPane(int orientation) {
        super(orientation);
        setContinuousLayout(true);
    }
}
