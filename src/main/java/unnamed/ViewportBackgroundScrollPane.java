/*
 * Copies the view's background onto the viewport each time the look and feel is reapplied, so
 * empty viewport space matches the view.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;

class ViewportBackgroundScrollPane extends JScrollPane {
    final EntryListDialog2 dialog;
    final ItemPickerDialog outer;
    
    ViewportBackgroundScrollPane(ItemPickerDialog outer1, Component view, EntryListDialog2 dialog1) {
        super(view);
        outer=outer1;
        dialog=dialog1;
    }
    
    @Override
    public void updateUI() {
        super.updateUI();
        getViewport().setBackground(getViewport().getView().getBackground());
    }
}
