/*
 * An editable combo box that accepts file drops onto its editor and puts its own paste handler
 * into the editor's action map. updateUI reinstalls the handler after each look-and-feel change,
 * because the UI can supply a new editor component with its own action map. The handler and the
 * key used to look it up are static. The handler is built once, around the first box whose
 * updateUI reaches it, and every later box reuses it.
 */
package unnamed;

import java.awt.dnd.DropTarget;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

import solsavo.UndoComboBox;

public class ClipboardComboBox extends UndoComboBox<String> {
    static final Action pasteAction;
    private static Action pasteActionHandler;
    private static final String pasteActionKey;

    static {
        // The handler is stored under the value this action returns for pasteActionKey, so it
        // takes the place of the standard Swing paste entry in each editor's action map.
        pasteAction = TransferHandler.getPasteAction();
        char[] chars = toXorChars("");
        pasteActionKey = decodeString(36, chars);
    }

    public ClipboardComboBox(boolean transfer, String value) {
        super(value);
        setEditable(true);
        new DropTarget(getEditor().getEditorComponent(), new FileDropHandler(new EditorListener(this), transfer));
    }

    @Override
    public void updateUI() {
        super.updateUI();
        if (pasteAction != null) {
            // Created only once, so every ClipboardComboBox shares the handler that was built with
            // the first instance.
            if (pasteActionHandler == null) {
                pasteActionHandler = new ClipboardPasteAction(this);
            }
            ((JComponent) getEditor().getEditorComponent()).getActionMap().put(pasteAction.getValue(pasteActionKey), pasteActionHandler);
        }
    }

    private static char[] toXorChars(String string) {
        int key = 42;
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= key;
        }
        return chars;
    }

    // Decodes an encoded string constant with a rotating XOR key.
    private static String decodeString(int key, char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            int mask;
            // The mask repeats every seven positions, so positions 1 and 8 use the same mask. Each
            // char is XORed with key ^ mask, and intern returns the shared instance for equal
            // results.
            switch (i % 7) {
                case 0:
                    mask = 109;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 74;
                    break;
                case 4:
                    mask = 25;
                    break;
                case 5:
                    mask = 39;
                    break;
                default:
                    mask = 42;
                    break;
            }
            chars[i] ^= (key ^ mask);
        }
        return new String(chars).intern();
    }
}
