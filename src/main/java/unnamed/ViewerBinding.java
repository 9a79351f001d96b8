/*
 * Pairs a Viewer with its ViewerState in two public, reassignable fields.
 */
package unnamed;

import solsavo.Viewer;

public class ViewerBinding {
    public Viewer viewer;
    public ViewerState viewState;

    public ViewerBinding(Viewer viewer, ViewerState viewState) {
        this.viewer = viewer;
        this.viewState = viewState;
    }
}
