package unnamed;

/**
 * The view of a document window that shows a value (see {@link EditorFrame}): a {@link CanvasPanel} in a window
 * of its own.
 */
class ViewerPanel extends CanvasPanel {
    ViewerPanel(TextTab tab, String key, String bounds, int mode, SizeClass kind, int scale, int load, int save) {
        super(tab, key, bounds, mode, kind, scale, load, save);
    }
}
