package solsavo.viewer.presentation;

/**
 * The panel of a presentation viewer that shows its drawing while there is no error and not too much
 * data: the viewer's root panel, with its focus border and moving keys.
 */
class NormalPanel extends PresentationView<?>.MainRoot {
    NormalPanel(PresentationView<?> view) {
        view.super();
    }
}
