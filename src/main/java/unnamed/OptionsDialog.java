package unnamed;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The debugger's options: how it steps and what evaluations may do; they apply to the debugger panel at
 * once, the latter only while no session runs.
 */
public class OptionsDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    final JComboBox<String> stepModeBox = new JComboBox<>();
    final JComboBox<String> safetyLevelBox = new JComboBox<>();

    public OptionsDialog(DebuggerPanel panel, Frame owner) {
        super(owner, "Debugger Options");
        for (StepMode mode : StepMode.values()) {
            stepModeBox.addItem(mode.getLabel());
        }
        for (SafetyLevel level : SafetyLevel.values()) {
            safetyLevelBox.addItem(level.getLabel());
        }
        stepModeBox.setSelectedItem(panel.getStepMode().getLabel());
        safetyLevelBox.setSelectedItem(panel.getSafetyLevel().getLabel());
        stepModeBox.addActionListener(e -> panel.setStepMode(StepMode.values()[stepModeBox.getSelectedIndex()]));
        safetyLevelBox.addActionListener(
                e -> panel.setSafetyLevel(SafetyLevel.values()[safetyLevelBox.getSelectedIndex()]));
        JPanel content = new JPanel(new GridLayout(0, 2, 4, 4));
        content.add(new JLabel("Step:"));
        content.add(stepModeBox);
        content.add(new JLabel("Evaluation:"));
        content.add(safetyLevelBox);
        add(content);
        setSessionActive(false);
    }

    /** Tells whether a session runs: the way evaluations run is then kept until it ends. */
    public void setSessionActive(boolean active) {
        safetyLevelBox.setEnabled(!active);
    }
}
