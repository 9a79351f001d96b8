/*
 * Mutable record of one view's state: its components, panels, items, entries, selection and flags,
 * with no behavior of its own.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import solsavo.viewer.OnOffBorder;

class ViewModel {
    /**
     * Page details keyed by string; the map starts empty, and all other fields start at Java
     * defaults: null, false or 0.
     */
    final Map<String, PageInfo> pageInfos = new HashMap<>();
    TreeViewerPanel model;
    JComponent body;
    JScrollPane scrollPane;
    ViewPanel leftPanel;
    ViewPanel rightPanel;
    OnOffBorder border;
    JComponent header;
    List<ViewItem> items;
    List<ViewEntry> entries;
    Delimited owner;
    boolean valid;
    ViewItem selectedItem;
    ViewEntry selectedEntry;
    boolean expanded;
    boolean enabled;
    boolean visible;
    boolean dirty;
    boolean selected;
    boolean locked;
    String label;
    int index;
    String title;
}
