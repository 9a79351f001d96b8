/*
 * Holds one viewer's fixed setup (expression, name, evaluator, viewer, scope and controller) along
 * with the Swing panels and label placement that a viewer sets through ViewerInitData. Most
 * setters return early when the value is unchanged. Otherwise they store the value and notify
 * every registered ViewerStateListener, passing one of two ToggleEvent objects made once in the
 * constructor. Layout setters send onLayoutChanged, setAnchor sends onAnchorChanged and
 * stateChanged sends onStateChanged; setAutoUpdate and setIndexable store without notifying.
 * update runs the evaluator against the viewer.
 */
package unnamed;

import java.awt.Point;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import solsavo.Viewer;
import solsavo.viewer.Anchor;
import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.SubviewerPosition;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.jgrdi.Scope;

public class ViewerState implements ViewerInitData {
    private final String expression;
    private final boolean needParen;
    private final String name;
    private final ViewerEvaluator evaluator;
    private final Viewer viewer;
    private final Scope scope;
    private final boolean expandable;
    private boolean autoUpdate;
    private final ViewerController model;
    private JComponent mainPanel;
    private JComponent topPanel;
    private JComponent bottomPanel;
    private int mainPanelPosition;
    private JComponent controls;
    private JComponent subviewPanel;
    private SubviewerPosition subviewPosition;
    /**
     * Each label placement is stored twice, a normal copy and an alternate copy; the getters pick
     * one with their alt argument.
     */
    private Point labelPoint;
    private Anchor anchor;
    private LabelHorzPosition horzPosition;
    private LabelVertPosition vertPosition;
    private Point altLabelPoint;
    private LabelHorzPosition altHorzPosition;
    private LabelVertPosition altVertPosition;
    private boolean indexable;
    private final ListenerList<ViewerStateListener> listeners;
    /**
     * Both events are created once and reused for every notification. normalView carries false and
     * alternateView carries true.
     */
    private final ToggleEvent normalView;
    private final ToggleEvent alternateView;

    public ViewerState(String expression, boolean needParen, String name, ViewerEvaluator evaluator, Viewer viewer, Scope scope, boolean expandable, ViewerController model) {
        // Defaults to TOP_LEFT, so getAnchor never returns null before setAnchor runs.
        anchor = Anchor.TOP_LEFT;
        listeners = new ListenerList<>();
        normalView = new ToggleEvent(this, false);
        alternateView = new ToggleEvent(this, true);
        this.expression = expression;
        this.needParen = needParen;
        this.name = name;
        this.evaluator = evaluator;
        this.viewer = viewer;
        this.scope = scope;
        this.expandable = expandable;
        this.model = model;
    }

    public void addListener(ViewerStateListener l) {
        listeners.add(l);
    }

    public Anchor getAnchor() {
        return anchor;
    }

    @Override
    public boolean getAutoUpdate() {
        return autoUpdate;
    }

    public JComponent getBottomPanel() {
        return bottomPanel;
    }

    /**
     * Calls updateComponentTreeUI on every call, so controls set earlier pick up any look-and-feel
     * change made since.
     */
    public JComponent getControls() {
        if (controls != null) {
            SwingUtilities.updateComponentTreeUI(controls);
        }

        return controls;
    }

    public ViewerController getModel() {
        return model;
    }

    @Override
    public String getExpression() {
        return expression;
    }

    public LabelHorzPosition getHorzPosition(boolean alt) {
        return alt ? altHorzPosition : horzPosition;
    }

    public Point getLabelPoint(boolean alt) {
        return alt ? altLabelPoint : labelPoint;
    }

    public LabelVertPosition getVertPosition(boolean alt) {
        return alt ? altVertPosition : vertPosition;
    }

    public int getMainPanelPosition() {
        return mainPanelPosition;
    }

    @Override
    public JComponent getMainPanel() {
        return mainPanel;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean getNeedParen() {
        return needParen;
    }

    public JComponent getTopPanel() {
        return topPanel;
    }

    @Override
    public Scope getScope() {
        return scope;
    }

    public JComponent getSubviewPanel() {
        return subviewPanel;
    }

    public SubviewerPosition getSubviewPosition() {
        return subviewPosition;
    }

    @Override
    public boolean isIndexable() {
        return indexable;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public void removeListener(ViewerStateListener l) {
        listeners.remove(l);
    }

    @Override
    public void setAnchor(Anchor anchor, boolean alternate) {
        // Only one anchor is stored. The alternate argument plays no part in the comparison; it
        // only decides which event listeners receive.
        if (this.anchor == anchor) {
            return;
        }

        this.anchor = anchor;
        notifyAnchorChanged(alternate);
    }

    @Override
    public void setAutoUpdate(boolean autoUpdating) {
        autoUpdate = autoUpdating;
    }

    @Override
    public void setControls(JComponent controls) {
        if (this.controls == controls) {
            return;
        }

        this.controls = controls;
        notifyLayoutChanged();
    }

    @Override
    public void setIndexable(boolean indexable) {
        this.indexable = indexable;
    }

    @Override
    public void setLabelPos(Point point, LabelHorzPosition horzPos, LabelVertPosition vertPos, Point altPoint, LabelHorzPosition altHorzPos, LabelVertPosition altVertPos) {
        // All six values are compared, Points with Objects.equals and the enums by identity. Any
        // difference replaces all six and triggers a single layout notification.
        if (Objects.equals(labelPoint, point) && horzPos == horzPosition && vertPos == vertPosition && Objects.equals(altLabelPoint, altPoint) && altHorzPos == altHorzPosition && altVertPos == altVertPosition) {
            return;
        }

        labelPoint = point;
        horzPosition = horzPos;
        vertPosition = vertPos;
        altLabelPoint = altPoint;
        altHorzPosition = altHorzPos;
        altVertPosition = altVertPos;
        notifyLayoutChanged();
    }

    @Override
    public void setMainPanel(JComponent mainPanel, int position) {
        // Change is detected by panel identity only; a call with the same panel and a new position
        // is ignored, and the stored position is kept.
        if (this.mainPanel == mainPanel) {
            return;
        }

        this.mainPanel = mainPanel;
        mainPanelPosition = position;
        notifyLayoutChanged();
    }

    @Override
    public void setPanels(JComponent mainPanel, JComponent topPanel, JComponent bottomPanel, int position) {
        // As in setMainPanel, a new position alone triggers nothing; at least one of the three
        // panels must differ by identity.
        if (this.mainPanel != mainPanel || this.topPanel != topPanel || this.bottomPanel != bottomPanel) {
            this.mainPanel = mainPanel;
            this.topPanel = topPanel;
            this.bottomPanel = bottomPanel;
            mainPanelPosition = position;
            notifyLayoutChanged();
        }
    }

    @Override
    public void setSubviewPanel(JComponent panel, SubviewerPosition pos) {
        // Compared by panel identity only; a new pos with the same panel is ignored.
        if (subviewPanel == panel) {
            return;
        }

        subviewPanel = panel;
        subviewPosition = pos;
        notifyLayoutChanged();
    }

    @Override
    public void stateChanged() {
        for (ViewerStateListener l : listeners.getListeners()) {
            l.onStateChanged(normalView);
        }
    }

    @Override
    public void update() {
        Viewer viewer = this.viewer;
        ViewerEvaluator evaluator = this.evaluator;
        // Evaluates only when both viewer and evaluator are present, and always passes 0 as the
        // second argument.
        if (viewer != null && evaluator != null) {
            evaluator.evaluate(viewer, 0);
        }
    }

    private void notifyAnchorChanged(boolean alternate) {
        for (ViewerStateListener l : listeners.getListeners()) {
            l.onAnchorChanged(alternate ? alternateView : normalView);
        }
    }

    private void notifyLayoutChanged() {
        for (ViewerStateListener l : listeners.getListeners()) {
            l.onLayoutChanged(normalView);
        }
    }

    public int getModelVersion() {
        // Delegates straight to the controller's getMode.
        return model.getMode();
    }
}
