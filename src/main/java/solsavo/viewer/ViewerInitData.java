package solsavo.viewer;

import java.awt.Point;

import javax.swing.JComponent;

import solsavo.viewer.jgrdi.Scope;

/**
 * What a viewer is opened with and where it puts its panels: the expression it views, its scope,
 * its settings, and the places of its main panel and controls.
 */
public interface ViewerInitData {
    /** The viewer's name. */
    String getName();

    /** The expression whose value the viewer shows. */
    String getExpression();

    /** Whether the expression needs parentheses when written into a larger one. */
    boolean getNeedParen();

    /** Where the expression applies. */
    Scope getScope();

    boolean getAutoUpdate();

    void setAutoUpdate(boolean autoUpdate);

    boolean isIndexable();

    void setIndexable(boolean indexable);

    JComponent getMainPanel();

    /** Shows the panel as the viewer's main one, at the position (0 is the normal panel, 1 an error panel). */
    void setMainPanel(JComponent mainPanel, int position);

    /** Shows the main panel with panels above and below it. */
    void setPanels(JComponent mainPanel, JComponent topPanel, JComponent bottomPanel, int position);

    /** Shows the viewer's controls (its toolbar). */
    void setControls(JComponent controls);

    /** Tells that the viewer's settings changed, so that they are kept. */
    void stateChanged();

    /** Shows the viewer anew. */
    void update();

    /** Places the display at the corner, for the normal or the alternate view. */
    void setAnchor(Anchor anchor, boolean alternate);

    /** Places the label at the point, and at the other point in the alternate view. */
    void setLabelPos(Point point, LabelHorzPosition horzPos, LabelVertPosition vertPos, Point altPoint,
            LabelHorzPosition altHorzPos, LabelVertPosition altVertPos);

    /** Shows the sub-viewers' panel at the position. */
    void setSubviewPanel(JComponent panel, SubviewerPosition position);
}
