package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The view of a document window ({@link EditorFrame}): the panel that the window's content is built in, and the
 * frame that holds it, on the main window's desktop or, standalone, a window of its own. Its bounds can be kept
 * as text: x, y, width and height, six hexadecimal digits each.
 */
class CanvasPanel extends DocumentFrame {
    private static final int DIGITS = 6;

    final TextTab tab;
    final String key;
    final SizeClass kind;
    private final boolean standalone;
    private final JPanel content = new JPanel();
    private final JMenuBar menuBar = new JMenuBar();
    private final JMenuItem closeItem = new JMenuItem("Close");
    private final Container container;
    private Rectangle bounds;
    private Dimension savedSize;
    private boolean expanded;
    private boolean refreshSuppressed;

    CanvasPanel(TextTab tab, String key, String bounds, int mode, SizeClass kind, int scale, int load, int save) {
        this.tab = tab;
        this.key = key;
        this.kind = kind;
        this.standalone = mode == 1;
        add(content);
        if (standalone) {
            JFrame window = new JFrame();
            window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            window.addWindowListener(new FrameWindowListener(this));
            window.setContentPane(this);
            window.setJMenuBar(menuBar);
            container = window;
        } else {
            ManagedInternalFrame frame = new ManagedInternalFrame(this, "");
            frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            frame.addInternalFrameListener(new InternalFrameAdapter() {
                @Override
                public void internalFrameActivated(InternalFrameEvent e) {
                    onActivated();
                }

                @Override
                public void internalFrameDeactivated(InternalFrameEvent e) {
                    onDeactivated();
                }

                @Override
                public void internalFrameClosing(InternalFrameEvent e) {
                    onClosing();
                }
            });
            frame.setJMenuBar(menuBar);
            container = frame;
        }
        restoreSettings(key, bounds);
        closeItem.addActionListener(e -> onClosing());
    }

    /** The panel that the document's content is built in. */
    Container getContext() {
        return content;
    }

    TextTab getTextTab() {
        return tab;
    }

    Container getContainer() {
        return container;
    }

    boolean isStandalone() {
        return standalone;
    }

    /** The window that the document's dialogs belong to: its own, or the main window. */
    JFrame getOwnerFrame() {
        return standalone ? (JFrame) container : AppContext.getInstance();
    }

    /** What names the document's frame in the window list. */
    Object getFrameHandle() {
        return container;
    }

    void setMenus(List<JMenu> menus) {
        for (JMenu menu : menus) {
            menuBar.add(menu);
        }
    }

    /** The file menu's item that closes the window. */
    JMenuItem getFileMenuItem() {
        return closeItem;
    }

    void initToolBar() {
        tab.initMenuItems();
    }

    void initContent() {
        container.validate();
    }

    void createToolBarItems() {
        for (java.awt.Component item : tab.toolbarItems) {
            tab.toolBar.add(item);
        }
    }

    void setFrameTitle(String title) {
        if (container instanceof JFrame window) {
            window.setTitle(title);
        } else {
            ((JInternalFrame) container).setTitle(title);
        }
    }

    /** Takes the bounds kept as text, if any; the key names the document's kept settings. */
    void restoreSettings(String key, String bounds) {
        if (bounds != null && bounds.length() >= 4 * DIGITS) {
            this.bounds = new Rectangle(HexFormat.parse(bounds, 0, DIGITS), HexFormat.parse(bounds, 1, DIGITS),
                    HexFormat.parse(bounds, 2, DIGITS), HexFormat.parse(bounds, 3, DIGITS));
        }
    }

    void applySettings() {
        if (bounds != null) {
            container.setBounds(bounds);
        }
    }

    void setInitialLocation(Point location) {
        container.setLocation(location);
    }

    void applyDefaultSize() {
        Rectangle area = getScreenArea();
        container.setSize(Math.max(300, area.width / 2), Math.max(200, area.height / 2));
    }

    void applyDefaultLocation() {
        Rectangle area = getScreenArea();
        int shift = standalone ? 0 : AppContext.getInstance().loadTarget.getAllFrames().length % 8 * 24;
        container.setLocation(area.x + shift, area.y + shift);
    }

    /** The area the frame may take: the screen, or the main window's desktop. */
    Rectangle getScreenArea() {
        if (standalone || AppContext.getInstance() == null) {
            return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        }
        return new Rectangle(AppContext.getInstance().loadTarget.getSize());
    }

    Rectangle getScreenBounds() {
        return getScreenArea();
    }

    /** The frame's state: {@link java.awt.Frame#ICONIFIED} or the normal one. */
    void setState(int state) {
        if (state == java.awt.Frame.ICONIFIED) {
            iconify();
        }
    }

    void iconify() {
        if (container instanceof JFrame window) {
            window.setExtendedState(JFrame.ICONIFIED);
        } else {
            try {
                ((JInternalFrame) container).setIcon(true);
            } catch (PropertyVetoException vetoed) {
                // the desktop keeps it as it is
            }
        }
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (container instanceof JFrame window) {
            window.setExtendedState(expanded ? JFrame.MAXIMIZED_BOTH : JFrame.NORMAL);
        } else {
            try {
                ((JInternalFrame) container).setMaximum(expanded);
            } catch (PropertyVetoException vetoed) {
                // the desktop keeps it as it is
            }
        }
    }

    void setPinned(boolean pinned) {
        if (container instanceof JFrame window) {
            window.setAlwaysOnTop(pinned);
        }
    }

    boolean isAlwaysOnTop() {
        return container instanceof JFrame window && window.isAlwaysOnTop();
    }

    /** Shows the frame (on the main window's desktop, if it is not on it yet) and brings it to the front. */
    void showFrame(boolean show) {
        if (show && !standalone && container.getParent() == null) {
            AppContext.getInstance().loadTarget.add(container);
        }
        container.setVisible(show);
        if (show) {
            bringToFront();
        }
    }

    void bringToFront() {
        if (container instanceof JFrame window) {
            window.toFront();
        } else {
            ((ManagedInternalFrame) container).activate(false);
        }
    }

    void updateLayout() {
        container.validate();
        container.repaint();
    }

    void performLayout() {
        container.setSize(container.getPreferredSize());
        updateLayout();
    }

    void refreshView() {
        refreshSuppressed = false;
        tab.refresh();
    }

    void resetView() {
        applyDefaultSize();
        applyDefaultLocation();
    }

    boolean isRefreshSuppressed() {
        return refreshSuppressed;
    }

    void setOptionSelected(boolean selected) {
        refreshSuppressed = selected;
    }

    Dimension getSavedSize() {
        return savedSize != null ? savedSize : container.getSize();
    }

    Dimension getPreferredFrameSize() {
        return container.getPreferredSize();
    }

    void resizeTo(int width, int height) {
        savedSize = new Dimension(width, height);
        container.setSize(width, height);
    }

    /** Takes the window's size, its least size and the size it keeps, where given. */
    void applyDimensions(Dimension windowSize, Dimension minimumSize, Dimension readSize) {
        if (minimumSize != null) {
            container.setMinimumSize(minimumSize);
        }
        if (readSize != null) {
            savedSize = readSize;
        }
        if (windowSize != null) {
            container.setSize(windowSize);
        }
    }

    void setSubtitlesVisible(boolean visible) {
        if (tab.toolBar != null) {
            tab.toolBar.setVisible(visible);
        }
    }

    boolean isEmpty() {
        return tab.content == null && tab.file == null && !tab.modified;
    }

    boolean hasChanges() {
        return tab.modified;
    }

    void setEditable(boolean editable) {
        content.setEnabled(editable);
    }

    @Override
    void onClosing() {
        if (tab.confirmDiscard(true)) {
            tab.onDispose();
        }
    }

    void disposePanel() {
        onDeactivated();
        if (container instanceof JFrame window) {
            window.dispose();
        } else {
            ((JInternalFrame) container).dispose();
        }
    }
}
