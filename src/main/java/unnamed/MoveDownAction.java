/*
 * Swing action that passes ChangeEvent2.DOWN to AppContext.apply each time it fires; the
 * ActionEvent itself is never inspected.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveDownAction extends AbstractAction {
    final ShortcutPanel panel;

    MoveDownAction(ShortcutPanel aThis) {
        panel = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        AppContext.apply(ChangeEvent2.DOWN);
    }
}
