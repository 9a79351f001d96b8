/*
 * Request that, when performed, asks the DebugState to show a dialog with its title, options,
 * modality and anchor, using ChoiceDialog.DEFAULT; reset does nothing.
 */
package unnamed;

import java.awt.Component;

record DialogRequest(String title, String[] options, boolean modal, Component anchor) implements DebugRequest {

    @Override
    public void perform(DebugState state) {
        state.showDialog(title, options, modal, ChoiceDialog.DEFAULT, anchor);
    }

    @Override
    public void reset() {
    }
}
