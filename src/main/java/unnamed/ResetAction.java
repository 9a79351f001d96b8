/*
 * Swing action that passes ChangeEvent2.ZERO to AppContext.apply each time it fires; the
 * ActionEvent itself is never inspected.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetAction extends AbstractAction {
    final ShortcutPanel panel;

    ResetAction(ShortcutPanel aThis) {
        panel = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        AppContext.apply(ChangeEvent2.ZERO);
    }
}
