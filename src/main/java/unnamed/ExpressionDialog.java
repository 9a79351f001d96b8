package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;
import solsavo.viewer.jgrdi.Scope;

class ExpressionDialog {
    private static final String[] strings;
    final OuterViewer viewer;
    private final ExpressionHost target;
    private JDialog dialog;
    JButton useScopeButton;
    private JTextField expressionField;
    private JTextField[] fields;

    // Decodes the string table used by this class.
    static {
        String[] decoded = new String[18];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\b';
        int pos = -1;
        outer: while (true) {
            int key = 88;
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
                        chunkLength = '\u0002';
                        pos = -1;
                        break;
                }
                key = 98;
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                pass = 0;
            }
        }
    }

    ExpressionDialog(OuterViewer viewer, ExpressionHost host) {
        this.viewer = viewer;
        target = host;
    }

    public void close() {
        if (dialog != null) {
            dialog.dispose();
        }
        dialog = null;
    }

    public void applyExpression(String expression, Scope scope) {
        viewer.search(viewer.controller, null, null, null, 
                    expression, null, scope, null,
                    viewer.getFlags(), null);
    }

    public void show(Component c) {
        if (dialog != null && expressionField != null) {
            if (target != null) {
                expressionField.setText(target.getExpression());
                fillFields(target.getScope());
            }
            dialog.setVisible(true);
            expressionField.requestFocusInWindow();
            return;
        }
        
        dialog = SolsaVoDialog.createDialog(c);
        dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        dialog.setTitle(target == null ? strings[12] : strings[9]);
        
        Container content = dialog.getContentPane();
        FormPanel panel0 = new FormPanel();
        
        IconToggleButton pinToggle = new IconToggleButton(
                strings[17], strings[5], 
                FileActionFactory.icon(ActionKind.PIN), 
                FileActionFactory.icon(ActionKind.PIN_OFF),
                strings[10], false);
        pinToggle.setMargin(new Insets(0, 0, 0, 0));
        
        panel0.add(pinToggle, 33281);
        String hint = strings[3];
        panel0.addLabel(hint, 1027);
        
        expressionField = new ExpressionField(true, hint);
        if (target != null) {
            expressionField.setText(target.getExpression());
        }
        panel0.add(expressionField, 3);
        
        panel0.addLabel(target == null ? strings[15] : strings[7], 1035);
        
        FormPanel panel1 = new FormPanel();
        panel1.setBorder(BorderFactory.createEtchedBorder());
        panel0.add(panel1, 3);
        
        if (target == null) {
            useScopeButton = panel1.addButton(strings[1], 513, e -> useCurrentScope());
            useScopeButton.setEnabled(viewer.controller != null);
        }
        
        ScopeFactory factory = ActionIds.scopeFactory(viewer.scopeSource);
        List<String> descriptions = factory.getArgumentNames();
        fields = new HintTextField[descriptions.size()];
        
        for (int i = 0; i < fields.length; i++) {
            int extraFlags = target != null && i == 0 ? 512 : 0;
            String label = strings[4];
            
            if (fields.length > 1) {
                label = descriptions.get(i);
                panel1.addLabel(label, 0x4000 | extraFlags);
            }
            fields[i] = new HintTextField(30, label);
            panel1.add(fields[i], 0xb | extraFlags);
        }
        panel1.finishLayout();
        
        if (target != null) {
            fillFields(target.getScope());
        }
        
        content.add(panel0);
        
        ActionListener action = e -> {
            String command = e.getActionCommand();
            if (command.equals(strings[2])) {
                dialog.setVisible(false);
                return;
            }
            if (command.equals(strings[6])) {
                if (target != null) {
                    expressionField.setText(target.getExpression());
                    fillFields(target.getScope());
                }
                return;
            }
            if (!command.equals(strings[16])) {
                return;
            }
            
            String expression = expressionField.getText();
            if (expression == null) return;
            
            boolean hasFieldValue = false;
            List<String> fieldValues = new ArrayList<>();
            
            for (JTextField field : fields) {
                String value = field.getText().trim();
                hasFieldValue |= !value.isEmpty();
                fieldValues.add(value);
            }
            
            Scope newScope;
            if (!hasFieldValue) {
                newScope = null;
            } else {
                try {
                    newScope = factory.createScopeFromList(fieldValues);
                } catch (InvalidScopeException ex) {
                    String message = ErrorMessages.format(ex);
                    MessageDialog.showError(viewer, strings[8] + message);
                    return;
                }
            }
            
            if (target == null) {
                applyExpression(expression, newScope);
            } else {
                target.apply(expression, newScope);
                viewer.refreshViews();
            }
            
            if (pinToggle.isToggledOn()) {
                fillFields(newScope);
            } else {
                dialog.setVisible(false);
            }
        };
        
        String action1 = target == null ? strings[0] : strings[14];
        panel0.addButtons(action1, strings[13], 515, action);
        
        dialog.pack();
        dialog.setLocationRelativeTo(c);
        dialog.setVisible(true);
        expressionField.requestFocusInWindow();
    }
    
    private void fillFields(Scope scope) {
        if (fields == null) return;
        
        if (scope == null) {
            for (JTextField field : fields) {
                field.setText("");
            }
        } else {
            List<String> texts = scope.getTextDescription();
            for (int i = 0; i < fields.length; i++) {
                fields[i].setText(texts.get(i));
            }
        }
    }
    
    private void useCurrentScope() {
        ViewerController ctrl = viewer.controller;
        if (ctrl == null) return;
        
        ctrl.runOnUpdate(() -> {
            Scope scope = ctrl.getScope();
            SwingUtilities.invokeLater(() -> {
                if (scope == null) {
                    MessageDialog.showError(viewer, strings[11]);
                } else {
                    fillFields(scope);
                }
            });
        });
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x33;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 11;
                    break;
                case 1:
                    mask = 86;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 97;
                    break;
                case 4:
                    mask = 70;
                    break;
                case 5:
                    mask = 34;
                    break;
                default:
                    mask = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
