package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Tells what a text panel is for: its description, in a message box over it.
 */
class HelpButtonAction extends PanelAction {
    HelpButtonAction(TextPanel panel, String text, ActionKind kind, int keyCode, int modifiers, String tooltip,
            String description) {
        super(panel, text, kind, keyCode, modifiers, tooltip, description);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TextPanel textPanel = (TextPanel) panel;
        JOptionPane.showMessageDialog(textPanel, textPanel.description, textPanel.getTitle(),
                JOptionPane.INFORMATION_MESSAGE);
    }
}
