package unnamed;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import solsavo.Viewer;
import solsavo.viewer.SubviewerPosition;

/**
 * The panel of one viewer: its controls above, its main panel (with the panels above and below it) in the
 * middle and its sub-viewers' panel where the viewer puts it, laid out anew each time the viewer's state
 * says that they changed; it keeps the viewer's settings as XML each time they change.
 */
public class ViewPanel extends JPanel implements ViewerStateListener {
    final Viewer viewer;
    final ViewerState settings;
    private Document savedSettings;

    public ViewPanel(Viewer viewer, ViewerState settings) {
        super(new BorderLayout());
        this.viewer = viewer;
        this.settings = settings;
        settings.addListener(this);
    }

    /** Puts the viewer's panels in place. */
    void layoutPanels() {
        removeAll();
        if (settings.getControls() != null) {
            add(settings.getControls(), BorderLayout.NORTH);
        }
        JPanel middle = new JPanel(new BorderLayout());
        addIfAny(middle, settings.getTopPanel(), BorderLayout.NORTH);
        addIfAny(middle, settings.getMainPanel(), BorderLayout.CENTER);
        addIfAny(middle, settings.getBottomPanel(), BorderLayout.SOUTH);
        JComponent sub = settings.getSubviewPanel();
        if (sub != null) {
            middle.add(sub, settings.getSubviewPosition() == SubviewerPosition.BOTTOM ? BorderLayout.SOUTH
                    : BorderLayout.EAST);
        }
        add(middle, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    private static void addIfAny(JPanel panel, JComponent c, String where) {
        if (c != null) {
            panel.add(c, where);
        }
    }

    /** The viewer's settings as last kept, as a document whose root holds them; null before any change. */
    public Document getSavedSettings() {
        return savedSettings;
    }

    @Override
    public void onAnchorChanged(ToggleEvent event) {
        layoutPanels();
    }

    @Override
    public void onLayoutChanged(ToggleEvent event) {
        layoutPanels();
    }

    @Override
    public void onStateChanged(ToggleEvent event) {
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
        Element root = doc.createElement("viewer");
        doc.appendChild(root);
        viewer.toXML(doc, root);
        savedSettings = doc;
    }
}
