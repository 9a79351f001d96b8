package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

class IndexExpressionDialog {
    private static final String[] strings;
    final OuterViewer viewer;
    private final ExpressionHost target;
    private JDialog dialog;
    JTextField textField;
    private String indexExpressions;

    // Decodes the string table used by this class.
    static {
        String[] decoded = new String[8];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\u0002';
        int pos = -1;
        outer: while (true) {
            int key = 31;
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int pass = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunkLength = '\u001b';
                        pos = -1;
                        break;
                }
                key = 101;
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                pass = 0;
            }
        }
    }

    IndexExpressionDialog(OuterViewer viewer, ExpressionHost host) {
        this.viewer = viewer;
        target = host;
    }

    public void close() {
        if (dialog != null) {
            dialog.dispose();
        }
        dialog = null;
    }

    public void updateTitle() {
        if (dialog == null) return;
        
        String simpleName = OuterViewer.describe(target.getSubject());
        dialog.setTitle(strings[6] + simpleName);
    }

    public void show(Component c) {
        indexExpressions = target.getIndexExpressions();
        if (indexExpressions == null) {
            indexExpressions = "";
        }
        
        if (dialog != null && textField != null) {
            textField.setText(indexExpressions);
            updateTitle();
            dialog.setVisible(true);
            textField.requestFocusInWindow();
            return;
        }
        
        dialog = SolsaVoDialog.createDialog(c);
        dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        updateTitle();
        
        Container content = dialog.getContentPane();
        FormPanel panel = new FormPanel();
        
        String hint = strings[3];
        panel.addLabel(hint, 1539);
        
        textField = new IndexExpressionField(this, true, hint);
        textField.setText(indexExpressions);
        panel.add(textField, 3);
        
        content.add(panel);
        
        ActionListener action = e -> {
            String command = e.getActionCommand();
            if (command.equals(strings[5])) {
                dialog.setVisible(false);
            } else if (command.equals(strings[0]) || command.equals(strings[1])) {
                String expr = textField.getText().trim();
                if (expr.isEmpty()) {
                    expr = null;
                }
                target.setIndexExpressions(expr);
                viewer.refreshViews();
                if (command.equals(strings[4])) {
                    dialog.setVisible(false);
                }
            } else if (command.equals(strings[2])) {
                textField.setText(indexExpressions == null ? "" : indexExpressions);
            }
        };
        
        panel.addButtons(strings[7], strings[4], 515, action);
        
        dialog.pack();
        dialog.setLocationRelativeTo(c);
        dialog.setVisible(true);
        textField.requestFocusInWindow();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x17;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 69;
                    break;
                case 2:
                    mask = 109;
                    break;
                case 3:
                    mask = 46;
                    break;
                case 4:
                    mask = 83;
                    break;
                case 5:
                    mask = 96;
                    break;
                default:
                    mask = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
