package unnamed;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.EnumSet;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import solsavo.tool.SolsaVoDialog;

/** A simple selection dialog */
public class ChoiceDialog {


    /** Show a modal selection from a list, centered on the given component;
     * see showChoiceDialog for the result
     */
    public static SelectableItem showChoice(List<? extends SelectableItem> choices, boolean showCancelButton, Component centerOn) {
        return showChoiceDialog(choices, showCancelButton, centerOn, null);
    }
    
    /** Show a modal selection from a list, placed at the given rectangle;
     * see showChoiceDialog for the result
     */
    public static SelectableItem showChoiceAt(List<? extends SelectableItem> choices, boolean showCancelButton, Rectangle anchor) {
        return showChoiceDialog(choices, showCancelButton, null, anchor);
    }
    
    /** Show a modal selection from a list; returns null if showCancelButton
     * is set and the dialog was closed without a selection being confirmed,
     * otherwise the selected value, or the first value if none is selected.
     */
    private static SelectableItem showChoiceDialog(List<? extends SelectableItem> choices, boolean showCancelButton, Component centerOn, Rectangle anchor) {
        FormPanel form = new FormPanel();
        
        boolean showLabels = false;
        for (SelectableItem choice : choices) {
            if (choice.hasLabel()) {
                showLabels = true;
                break;
            }
        }
        form.addText(showLabels ? labels[0] : labels[4], 32769);
        
        DefaultListModel<SelectableItem> model = new DefaultListModel<>();

        JList list = new NamedList(model, labels[6]);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setVisibleRowCount(Math.min(choices.size(), 10));
        for (SelectableItem item : choices) {
            model.addElement(item);
        }
        list.setSelectedIndex(0); // preselect first item

        SolsaVoDialog dlg;
        if (anchor != null) {
            dlg = SolsaVoDialog.createDialog(null, DialogUtils.getOwnerFor(anchor), EnumSet.of(SolsaVoDialog.Flags.MODAL));
        }
        else {
            dlg = SolsaVoDialog.createDialog(centerOn, EnumSet.of(SolsaVoDialog.Flags.MODAL));
        }
        
        final boolean[] dotSelect = new boolean[1];
        list.addMouseListener(new DoubleClickListener(dotSelect, dlg));
        
        form.add(new JScrollPane(list), 31);
        dlg.setContentPane(form);
        
        final boolean[] cancel = new boolean[1];
        String cancelTest = showCancelButton ? labels[2] : labels[5];
        form.addButtons(cancelTest, labels[3], 515, ae -> {
            if (labels[3].equals(ae.getActionCommand())) {
                // the action with this command was chosen
                cancel[0] = true;
            }
            dlg.setVisible(false);
        });
        
        form.finish();
        dlg.setTitle(labels[1]);
        dlg.pack();
        
        if (anchor != null) {
            dlg.setLocationRelativeTo(anchor);
        }
        else {
            dlg.setLocationRelativeTo(centerOn);
        }
        dlg.setVisible(true);
        
        if (showCancelButton && !cancel[0] && !dotSelect[0]) {
            return null;
        }

        SelectableItem selectedItem = (SelectableItem) list.getSelectedValue();
        if (selectedItem == null) {
            return choices.get(0);
        }        
        return selectedItem;
    }
    
    
    /** get the chars of an encoded string; a single char is pre-xored */
    private static char[] toKeyChars(String val) {
        char[] result = val.toCharArray();
        
        if (result.length < 2) {
            result[0] = (char) (result[0] ^ 104);
        }
        
        return result;
    }

    /** xor-decode the given chars in place and return them as a string */
    private static String decodeString(int xor, char[] key) {
        for (int i = 0, max = key.length; i < max; i++) {
            int tmp = key[i];
            switch(i % 7) {
                case 0: tmp ^= 45; break;
                case 1: tmp ^= 89; break;
                case 2: tmp ^= 125; break;
                case 3: tmp ^= 17; break;
                case 4: tmp ^= 1; break;
                case 5: tmp ^= 1; break;
                default : tmp ^= 104; break;
            }
            key[i] = (char) (tmp ^ xor);
        }
        
        return new String(key).intern();
    }
          
    private static final String labels[];

    static {
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int length = "".length();
        char partLength = '<';
        int pos = -1;
        boolean second = false;
        while (true) {
            pos++;
            decoded[count++] = decodeString(second ? 6 : 45, toKeyChars(packed.substring(pos, pos + partLength)));
            if ((pos += partLength) < length) {
                partLength = packed.charAt(pos);
            }
            else if (!second) {
                // continue with the second packed string
                second = true;
                packed = "";
                length = "".length();
                partLength = '\u0002';
                pos = -1;
            }
            else {
                break;
            }
        }
        labels = decoded;
    }
    
}
