package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

public final class TextEditMenus {
    private static ActionMenu<UndoBinding> actionMenu;
    private static final ActionListener actionHandler;
    private static JMenuItem undoItem;
    private static JMenuItem redoItem;
    private static final String[] commands;

    private TextEditMenus() {
    }

    public static JPopupMenu createPopupMenu(JTextComponent editor, UndoManager manager) {
        if (actionMenu == null) {
            actionMenu = new ActionMenu<UndoBinding>(new Object[]{
                    commands[6], commands[0], null, commands[11],
                    commands[12], commands[4], commands[2],
                    commands[8], commands[5]}, actionHandler);
            undoItem = actionMenu.getItem(commands[6]);
            redoItem = actionMenu.getItem(commands[0]);
            undoItem.setActionCommand(commands[6]);
            redoItem.setActionCommand(commands[0]);
            EdtUtil.runOnEdt(() -> SwingUtilities.updateComponentTreeUI(actionMenu));
        }
        actionMenu.setPayload(new UndoBinding(editor, manager));
        boolean hasSelection = editor.getSelectionStart() != editor.getSelectionEnd();
        actionMenu.getItem(commands[11]).setEnabled(hasSelection);
        actionMenu.getItem(commands[12]).setEnabled(hasSelection);
        actionMenu.getItem(commands[2]).setEnabled(hasSelection);
        boolean hasText = !editor.getText().isEmpty();
        actionMenu.getItem(commands[8]).setEnabled(hasText);
        actionMenu.getItem(commands[5]).setEnabled(hasText);
        undoItem.setText(manager.getUndoPresentationName());
        redoItem.setText(manager.getRedoPresentationName());
        undoItem.setEnabled(manager.canUndo());
        redoItem.setEnabled(manager.canRedo());
        return actionMenu;
    }

    private static void dispatchAction(ActionEvent event, UndoBinding payload) {
        String command = event.getActionCommand();
        int action = -1;
        switch (command.hashCode()) {
            case 68130:
                if (command.equals(commands[1])) {
                    action = 2;
                }
                break;
            case 2106261:
                if (command.equals(commands[3])) {
                    action = 3;
                }
                break;
            case 2543134:
                if (command.equals(commands[14])) {
                    action = 1;
                }
                break;
            case 2641156:
                if (command.equals(commands[10])) {
                    action = 0;
                }
                break;
            case 65193517:
                if (command.equals(commands[9])) {
                    action = 6;
                }
                break;
            case 76885619:
                if (command.equals(commands[13])) {
                    action = 4;
                }
                break;
            case 335921277:
                if (command.equals(commands[7])) {
                    action = 7;
                }
                break;
            case 2043376075:
                if (command.equals(commands[15])) {
                    action = 5;
                }
                break;
            default:
                break;
        }
        switch (action) {
            case 0:
                payload.undoManager().undo();
                break;
            case 1:
                payload.undoManager().redo();
                break;
            case 2:
                payload.editor().cut();
                break;
            case 3:
                payload.editor().copy();
                break;
            case 4:
                payload.editor().paste();
                break;
            case 5:
                payload.editor().replaceSelection("");
                break;
            case 6:
                payload.editor().setText("");
                break;
            case 7:
                payload.editor().selectAll();
                break;
            default:
                break;
        }
    }

    private static char[] unmask(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x2d;
        }
        return chars;
    }

    // Decodes an encoded string constant.
    private static String decrypt(int seed, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 6;
                    break;
                case 1:
                    mask = 83;
                    break;
                case 2:
                    mask = 94;
                    break;
                case 3:
                    mask = 57;
                    break;
                case 4:
                    mask = 27;
                    break;
                case 5:
                    mask = 26;
                    break;
                default:
                    mask = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }

    static {
        // Decode the packed string table; the second part uses a different seed.
        String[] strings = new String[16];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\u0004';
        int index = -1;
        int seed = 75;
        boolean secondPart = false;
        while (true) {
            index++;
            strings[count++] = decrypt(seed, unmask(packed.substring(index, index + chunkLength)));
            if ((index += chunkLength) < length) {
                chunkLength = packed.charAt(index);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            length = "".length();
            chunkLength = '\u0004';
            index = -1;
            seed = 87;
            secondPart = true;
        }
        commands = strings;
        actionHandler = event -> TextEditMenus.dispatchAction(event, actionMenu.getPayload());
    }
}
