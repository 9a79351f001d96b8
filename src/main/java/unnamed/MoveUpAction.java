/*
 * Swing action that passes ChangeEvent2.UP to AppContext.apply each time it fires; the ActionEvent
 * itself is never inspected.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveUpAction extends AbstractAction {
    final ShortcutPanel panel;

    MoveUpAction(ShortcutPanel aThis) {
        panel = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        AppContext.apply(ChangeEvent2.UP);
    }
}
