package solsavo;

import java.awt.Dimension;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * A viewer of a debugged value: it builds its display from its settings (XML) and the data it is
 * opened with, and keeps its settings as XML.
 */
public interface Viewer {
    /** Builds the viewer with the data and its settings' element (null for the defaults). */
    void build(ViewerInitData data, Element settings);

    /** Shows the value anew, as read in the context, as the update asks (the controller's refreshView hands it on). */
    void refresh(Value value, DebugContext context, ViewerUpdateData update);

    /** Writes the viewer's settings into the element; returns whether it wrote any. */
    boolean toXML(Document doc, Element settings);

    /** Lets go of what the viewer holds; it is not used again. */
    void destroy();

    /** Whether the viewer can analyse its value anew. */
    boolean canReanalyze();

    /** Analyses the value anew and shows the result. */
    void reanalyze();

    /** The size the viewer needs for its display. */
    Dimension getViewerSize();

    /** Whether the viewer lets what lies behind it show through. */
    void setViewerTransparent(boolean transparent);
}
