/*
 * Closes a ParameterDialog2 by disposing its window on request and ignores the done event.
 */
package unnamed;

class DialogCallback implements WindowHandler {
    final ParameterDialog2 owner;

    DialogCallback(ParameterDialog2 dialog) {
        owner = dialog;
    }

    @Override public void closeDialog() {
        owner.dialog.dispose();
    }

    @Override public void onDone() {}
}
