package unnamed;

/**
 * One view in a viewer window: the expression it shows and the panel of its viewer.
 */
class ViewEntry {
    final ExpressionHost host;
    final ViewPanel view;

    ViewEntry(ExpressionHost host, ViewPanel view) {
        this.host = host;
        this.view = view;
    }
}
