/*
 * Tests for the debugger's data-structure viewers, in two kinds. The first kind runs a job until a
 * LinkageError is thrown, and ToolsMenuDialogsTest.mentions must find the expected class name in
 * that error. The second kind drives ViewerState and ViewPanel with PanelsViewer, a viewer made of
 * labels, and checks where its panels are placed and what settings it saves. The dialog test runs
 * on the event thread through invokeAndWait; the other tests call straight from the test thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import solsavo.Viewer;
import solsavo.viewer.SubviewerPosition;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.presentation.GenericLinkedView;
import solsavo.viewer.presentation.GenericLinkedViewBase;

/**
 * The data-structure viewers. The presentation views, the view definitions' reader, the expression and index
 * dialogs and the field chooser's classes have blank string tables, so each job stops when its class loads:
 * the tests check that the job gets there, and that the viewer's state and panels, which run, place a viewer.
 */
class ViewersJobsTest {

    @ParameterizedTest
    @CsvSource({
        "Expression View...,   ExpressionDialog",
        "Index Expressions..., IndexExpressionDialog"
    })
    void viewersMenuOpensItsDialogInAViewerWindow(String item, String dialogClass) {
        // invokeAndWait rethrows whatever the menu action threw as the cause of an
        // InvocationTargetException. The assertion therefore catches the wrapper, and its cause is
        // checked below.
        InvocationTargetException stop = assertThrows(InvocationTargetException.class,
                () -> SwingUtilities.invokeAndWait(() -> {
                    AppContext app = new AppContext("");
                    try {
                        ToolsMenuDialogsTest.find(app, item).doClick();
                    } finally {
                        assertEquals(1, app.loadTarget.getAllFrames().length, "the viewer window opened");
                        app.dispose();
                    }
                }));
        assertTrue(stop.getCause() instanceof LinkageError);
        assertTrue(ToolsMenuDialogsTest.mentions(stop.getCause(), "unnamed." + dialogClass));
    }

    @Test
    void viewDefinitionsAreReadByViewDefinition() throws Exception {
        // The root holds a single empty group child, and the test expects readDefinitions to fail
        // on it by naming ViewDefinition.
        String xml = "<views><group/></views>";
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        LinkageError stop = assertThrows(LinkageError.class, () -> GenericLinkedView.readDefinitions(root));
        assertTrue(ToolsMenuDialogsTest.mentions(stop, "unnamed.ViewDefinition"));
        // After that failure the stored definitions must still be empty.
        assertTrue(GenericLinkedView.getDefinitions().isEmpty(), "no definitions are taken");
    }

    @Test
    void arrayAndHashTableViewsAreThePresentationViews() {
        GenericLinkedView views = new GenericLinkedView(null);
        // Two structure types are built with short field names. One is an array type shown as
        // Stack, the other a hash-table type shown as Map, and each createView call must fail
        // naming PresentationView.
        LinkageError array = assertThrows(LinkageError.class, () -> views.createView(
                new GenericLinkedViewBase.ArrayStructureType("n", "e", "", "", null), "Stack", null));
        LinkageError hash = assertThrows(LinkageError.class, () -> views.createView(
                new GenericLinkedViewBase.HashTableStructureType("n", "b", "f", "x", "v", "table", "", null), "Map",
                null));
        // stop.toString() is the assertion message, so a failure shows which error lacked the
        // class name.
        for (LinkageError stop : List.of(array, hash)) {
            assertTrue(ToolsMenuDialogsTest.mentions(stop, "solsavo.viewer.presentation.PresentationView"), stop.toString());
        }
    }

    @Test
    void fieldChooserIsTheCheckBoxList() {
        // The field list is empty and the second argument null; the call must still fail naming
        // CheckBoxListPanel.
        LinkageError stop = assertThrows(LinkageError.class, () -> GenericLinkedView.chooseFields(List.of(), null));
        assertTrue(ToolsMenuDialogsTest.mentions(stop, "solsavo.viewer.presentation.CheckBoxListPanel"));
    }

    @Test
    void viewPanelPlacesTheViewersPanelsAndKeepsItsSettings() throws Exception {
        JLabel main = new JLabel("main");
        JLabel controls = new JLabel("controls");
        JLabel sub = new JLabel("sub");
        Viewer viewer = new PanelsViewer(main, controls, sub);
        // build receives the state as its ViewerInitData. The panel is created before build, and
        // the labels are then found inside it.
        ViewerState state = new ViewerState("map", false, "map", null, viewer, null, false, null);
        ViewPanel panel = new ViewPanel(viewer, state);
        viewer.build(state, null);
        // Layout expected: the controls sit directly in the panel. The main label and the sub
        // label share one container one level down, as PanelsViewer asks with RIGHT.
        assertSame(panel, controls.getParent(), "the controls are at the top");
        assertSame(panel, main.getParent().getParent(), "the main panel is in the middle");
        assertSame(main.getParent(), sub.getParent(), "the sub-viewer is beside the main panel");

        // Passing a null sub-view panel must take the sub label out of the panel's tree while the
        // main label stays.
        state.setSubviewPanel(null, SubviewerPosition.BOTTOM);
        assertTrue(!SwingUtilities.isDescendingFrom(sub, panel), "a sub-viewer taken away leaves");
        assertTrue(SwingUtilities.isDescendingFrom(main, panel));

        // stateChanged is called before the settings are read. The saved Document's root must
        // carry the scale value 7 that PanelsViewer.toXML writes.
        state.stateChanged();
        Document saved = panel.getSavedSettings();
        assertEquals("7", saved.getDocumentElement().getAttribute("scale"), "the settings are kept as XML");

        ExpressionHost host = new ExpressionHost(null, null, "map", null);
        // changeIndexes on an IndexChangingUpdate that wraps the host must leave the new text
        // where the host's getIndexExpressions returns it.
        new IndexChangingUpdate(host, false, false).changeIndexes("i * 2");
        assertEquals("i * 2", host.getIndexExpressions(), "indexes changed in the view reach its expression");
    }

    /** A view's main panel is made up to its focus border, which {@code solsavo.viewer.Util} (a blank table) gives. */
    @Test
    void aViewsMainPanelIsMadeUpToItsFocusBorder() {
        // A ViewerRoot with a fixed 30 by 20 main size and empty painting. panel exposes the
        // protected createMainPanel with its second argument set to true.
        class SizedView extends ViewerRoot {
            @Override
            public Dimension getMainSize() {
                return new Dimension(30, 20);
            }

            @Override
            public void paintMainView(Graphics2D g, Component c) {
            }

            JPanel panel(boolean scrollable) {
                return createMainPanel(scrollable, true);
            }
        }
        // The plain panel and the scrollable one are both tried, and each must fail naming
        // solsavo.viewer.Util.
        for (boolean scrollable : new boolean[] {false, true}) {
            LinkageError stop = assertThrows(LinkageError.class, () -> new SizedView().panel(scrollable));
            assertTrue(ToolsMenuDialogsTest.mentions(stop, "solsavo.viewer.Util"), stop.toString());
        }
    }

    /** A viewer that shows labels as its panels and keeps one setting. */
    private record PanelsViewer(JLabel main, JLabel controls, JLabel sub) implements Viewer {
        @Override
        public void build(ViewerInitData data, Element settings) {
            // setPanels gets only the main label, with null, null and 0 for its other arguments;
            // the sub label is placed to the right.
            data.setControls(controls);
            data.setPanels(main, null, null, 0);
            data.setSubviewPanel(sub, SubviewerPosition.RIGHT);
        }

        @Override
        public void refresh(Value value, DebugContext context, ViewerUpdateData update) {
        }

        @Override
        public boolean toXML(Document doc, Element settings) {
            // The scale setting read back by the settings test; returning true reports that
            // settings were written.
            settings.setAttribute("scale", "7");
            return true;
        }

        @Override
        public void destroy() {
        }

        @Override
        public boolean canReanalyze() {
            return false;
        }

        @Override
        public void reanalyze() {
        }

        @Override
        public Dimension getViewerSize() {
            return null;
        }

        @Override
        public void setViewerTransparent(boolean transparent) {
        }
    }
}
