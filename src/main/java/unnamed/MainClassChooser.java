/*
 * Carries the chooser's picked candidate and its class name back to the launcher.
 */
package unnamed;

import java.awt.Component;
import java.util.EnumSet;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

class MainClassChooser {

    private final SolsaVoDialog dialog;
    private final DefaultListModel<MainCandidate> model;
    private final JList<MainCandidate> list;
    /**
     * Stays null until onAction records a choice, so a null from show() means the dialog was
     * closed without confirming.
     */
    private ChoiceResult result;

    /**
     * Nine entries filled by the static block; every index the class uses falls between 0 and 8.
     */
    private static final String[] labels;

    // Decodes the string table from two packed blocks, each with its own key.
    static {
        // Both blocks write into this one array through the shared count, so together they must
        // yield at most nine strings.
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int length = packed.length();
        // Only the first chunk length is fixed; each later length is read from the character that
        // follows a chunk, e.g. chunk [0,5), length read at index 5, next chunk starting at index
        // 6 after pos++.
        int chunkLength = 5;
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decrypt(79, toChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        // count is not reset, so strings from this block land after those of the first block.
        packed = "";
        length = packed.length();
        chunkLength = 27;
        pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decrypt(62, toChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        // Builds the dialog but does not show it; callers must call show() afterwards to get a
        // result.
        labels = decoded;
    }

    MainClassChooser(Component attachedTo, List<? extends MainCandidate> mains, String previous, boolean debug) {
        // show() reads result right after setVisible, which relies on this dialog being modal.
        dialog = SolsaVoDialog.createDialog(attachedTo, EnumSet.of(SolsaVoDialog.Flags.MODAL, SolsaVoDialog.Flags.DOUBLE_PACK));
        String label = debug ? MainClassChooser.labels[0] : MainClassChooser.labels[1];
        dialog.setTitle(MainClassChooser.labels[3] + label + MainClassChooser.labels[4]);
        // Closing the window frame disposes it without touching result, which has the same effect
        // as dismissing.
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        FormPanel form = new FormPanel();
        dialog.getContentPane().add(form);
        // Keeps previous only when splitting it yields exactly one element; otherwise it becomes
        // null and no row is preselected.
        previous = previous == null ? null : previous.split("") .length == 1 ? previous.split("")[0] : null;
        form.addTitle(label + MainClassChooser.labels[8], 34305);
        model = new DefaultListModel<>();
        list = new FileList<>(model, label + MainClassChooser.labels[8]);
        // The listener receives this chooser instance.
        list.addMouseListener(new DoubleClickListener3(this));
        // Must run after model and list are assigned, since populate returns early when list is
        // null.
        populate(previous, mains);
        form.add(new JScrollPane(list), 31);
        // The clicked button's action command is what onAction compares against.
        form.addButton(MainClassChooser.labels[6], MainClassChooser.labels[2], 515, event -> this.onAction(event.getActionCommand()));
        form.finish();
        dialog.pack();
        dialog.setLocationRelativeTo(attachedTo);
    }

    /**
     * Returns null when the dialog was dismissed, otherwise the entry confirmed in onAction.
     */
    public ChoiceResult show() {
        dialog.setVisible(true);
        return result;
    }

    /**
     * Any action command other than labels[5] is treated as a confirmation.
     */
    public void onAction(String action) {
        if (action.equals(MainClassChooser.labels[5])) {
            dialog.dispose();
            return;
        }
        MainCandidate value = list.getSelectedValue();
        // With a single candidate, confirming without selecting still picks it, e.g. a one-row
        // list returns row 0.
        if (value == null && model.getSize() == 1) {
            value = model.getElementAt(0);
        }
        if (value == null) {
            // With several rows and none selected, an error is shown and the dialog stays open
            // with result unchanged.
            MessageDialog.showError(dialog, MainClassChooser.labels[7]);
        } else {
            result = new ChoiceResult();
            result.selected = value;
            result.mainClass = value.className;
            dialog.dispose();
        }
    }

    /**
     * Replaces the model contents with mains in order and selects the first entry whose class name
     * equals previous; a null previous selects nothing.
     */
    private void populate(String previous, List<? extends MainCandidate> mains) {
        if (list == null) {
            return;
        }
        model.clear();
        // setSize fills the model with null slots so that set(i) below is always in range.
        model.setSize(mains.size());
        int previousIndex = -1;
        for (int i = 0; i < mains.size(); ++i) {
            MainCandidate main = mains.get(i);
            model.set(i, main);
            // The previousIndex < 0 check keeps the first match when class names repeat.
            if (previousIndex < 0 && main.className.equals(previous)) {
                previousIndex = i;
            }
        }
        if (previousIndex >= 0) {
            list.setSelectedIndex(previousIndex);
        }
    }

    /**
     * One-character strings get their single char XORed with a constant; longer strings pass
     * through unchanged.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x6b;
        }
        return chars;
    }

    /**
     * XORs each char in place with key ^ mask, where the mask cycles over seven values by index
     * modulo 7, then interns the result.
     */
    private static String decrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 96;
                    break;
                case 1:
                    mask = 127;
                    break;
                case 2:
                    mask = 55;
                    break;
                case 3:
                    mask = 47;
                    break;
                case 4:
                    mask = 77;
                    break;
                case 5:
                    mask = 69;
                    break;
                default:
                    mask = 107;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
