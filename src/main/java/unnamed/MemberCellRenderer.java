package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * Shows the members of a member chooser's list, greyed where the selected target cannot reach
 * them or the filter leaves them out.
 */
class MemberCellRenderer extends DefaultListCellRenderer {
    private final ChoiceDialog owner;

    MemberCellRenderer(ChoiceDialog owner) {
        this.owner = owner;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        Member member = (Member) value;
        ArgumentType target = ComboSupport.selected(owner.targetCombo);
        if (!isSelected && (owner.isFilteredOut(member) || target != null && !member.isFlagSet(target.count())))
            setForeground(UIManager.getColor("Label.disabledForeground"));
        return this;
    }
}
