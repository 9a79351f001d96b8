package unnamed;

import javax.swing.JToolBar;

/**
 * The tool bar of a document window, fixed at the window's foot.
 */
class TabToolBar extends JToolBar {
    final TextTab tab;

    TabToolBar(TextTab tab) {
        this.tab = tab;
        setFloatable(false);
    }
}
