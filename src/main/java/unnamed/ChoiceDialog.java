package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import solsavo.UndoComboBox;
import solsavo.tool.SolsaVoDialog;

/** A simple selection dialog (the static showChoice methods); and, as an instance, the
 * dialog that lists the members of a class for choosing one to invoke, with editors for the
 * arguments of the selected member.
 */
public class ChoiceDialog {
    /** The option that a choice offers as the default: the first. */
    static final int DEFAULT = 0;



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

        SolsaVoDialog dialog;
        if (anchor != null) {
            dialog = SolsaVoDialog.createDialog(null, DialogUtils.getOwnerFor(anchor), EnumSet.of(SolsaVoDialog.Flags.MODAL));
        }
        else {
            dialog = SolsaVoDialog.createDialog(centerOn, EnumSet.of(SolsaVoDialog.Flags.MODAL));
        }
        
        final boolean[] dotSelect = new boolean[1];
        list.addMouseListener(new DoubleClickListener(dotSelect, dialog));
        
        form.add(new JScrollPane(list), 31);
        dialog.setContentPane(form);
        
        final boolean[] cancel = new boolean[1];
        String cancelTest = showCancelButton ? labels[2] : labels[5];
        form.addButtons(cancelTest, labels[3], 515, ae -> {
            if (labels[3].equals(ae.getActionCommand())) {
                // the action with this command was chosen
                cancel[0] = true;
            }
            dialog.setVisible(false);
        });
        
        form.finish();
        dialog.setTitle(labels[1]);
        dialog.pack();
        
        if (anchor != null) {
            dialog.setLocationRelativeTo(anchor);
        }
        else {
            dialog.setLocationRelativeTo(centerOn);
        }
        dialog.setVisible(true);
        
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
    


	private static final String[] labels2;
	static {
		String[] master = new String[59];
		int count = 0;
		String text = "";
		int length = "".length();
		char step = '\n';
		int offset = -1;
		outer:
		while (true) {
			int key = 46;
			offset++;
			String chunk = text.substring(offset, offset + step);
			int pass = -1;
			while (true) {
				String decoded = decode(key, toChars(chunk));
				switch (pass) {
					case 0:
						master[count++] = decoded;
						if ((offset += step) < length) {
							step = text.charAt(offset);
							break;
						}
						break outer;
					default:
						master[count++] = decoded;
						if ((offset += step) < length) {
							step = text.charAt(offset);
							continue outer;
						}
						text = "";
						length = "".length();
						step = '\u0004';
						offset = -1;
						break;
				}
				key = 119;
				offset++;
				chunk = text.substring(offset, offset + step);
				pass = 0;
			}
		}
		labels2 = master;
	}

    // Sort comparators; each falls back to the members' natural order.
    private static final Comparator<Member> ownerComparator = (m1, m2) -> {
        int result = Integers.compare(m1.getSimpleName(), m2.getSimpleName());
        if (result != 0) return result;
        result = Integers.compare(m1.getDescription(), m2.getDescription());
        if (result != 0) return result;
        return m1.compareTo(m2);
    };
    private static final Comparator<Member> signatureComparator =
        (m1, m2) -> {
            int result = m1.compareByKind(m2);
            if (result != 0) return result;
            return m1.compareTo(m2);
        };
    private static final Comparator<Member> nameComparator =
        Comparator.comparing(Member::getPackageName)
            .thenComparing(member -> member);
    private static final Comparator<Member> defaultComparator =
        (m1, m2) -> {
            int result = m1.compareByName(m2);
            if (result != 0) return result;
            return m1.compareTo(m2);
        };

    // Last used sort option; persists between dialog instances.
    private static int lastSortIndex = -1;
    private static final SortOption defaultSort =
        new SortOption(labels2[21], defaultComparator);
    private static final SortOption[] sortOptions = {
        defaultSort,
        new SortOption(labels2[48], signatureComparator),
        new SortOption(labels2[23], nameComparator),
        new SortOption(labels2[15], ownerComparator)};

    // Last state of the prompt-suppression check box; pre-selects it in later dialogs.
    private static boolean rememberSelection = false;

	// Shows any non-null message as an error.
	static final SelectionCallback errorReporter = message -> {
		if (message != null) Dialogs.showError(AppContext.current(), message);
	};

    // The dialog, sub-components and the individual panels thereof.
    JDialog dialog;
    JComboBox<ArgumentType> targetCombo;
    private JCheckBox hideInherited, hideFiltered, hideSynthetic;
    private JComboBox<ArgumentType> filterCombo;
    private JComboBox<SortOption> sortCombo;
    private JComboBox<FilterItem> scopeCombo;
    private DefaultListModel<Member> listModel;
    private JList<Member> memberList;
    private final List<? extends Member> members;
    private JButton browseButton, actionButton;
    private LayoutPanel detailPanel;
    private JTextField nameField;
    private JCheckBox optionCheck, virtualCheck, suppressPromptCheck;
    private ArgumentBox[] argumentBoxes;
    private List<UndoComboBox<String>> arrayBoxes;
    private PinButton pinButton;

    // Miscellaneous data items of use to the dialog.
    private final MemberInvoker invoker;
    private final Object target;
    private final String ownerName;
    private final String memberName;
    private final InvocationKind kind;
    private URI sourceUri;

    // State information used for maintaining the dialog state.
    boolean updatingLayout;
    private boolean invoking;

    // Receives the outcome of an invocation: null on success, otherwise an error message.
    private final SelectionCallback messageHandler = message -> showResult(message);

    /**
     * Processes the actions of the dialog's check boxes, combo boxes and buttons: remembering the
     * prompt suppression state, refreshing the member list, invoking, closing and browsing.
     */
    private final ActionListener actionHandler = e -> {

        // Update internal state.
        String command = e.getActionCommand();
        if (command.equals(labels2[5])) rememberSelection = ((AbstractButton) e.getSource()).isSelected();
        else if (e.getSource() instanceof JCheckBox) {
            refreshMembers();
        }

        // For combo-boxes, perform an update of the dialog.
        else if (e.getSource() instanceof JComboBox) {
            updateFilterControls();
            refreshMembers();
        }

        // Process the buttons.
        else if (command.equals(labels2[20])
            || command.equals(labels2[31])) {
            submitInvocation();
        }
        else if (command.equals(labels2[52])) dialog.dispose();
        else if (command.equals(labels2[54])) {
            if (sourceUri != null) Desktop2.open(sourceUri, dialog);
        }
    };

    /**
     * Creates the dialog using the given data and displays it immediately.
     * @param owner The parent component of the dialog.
     * @param members The members to list.
     * @param kind The kind of invocation offered.
     * @param ui Supplies argument choices and performs the invocation.
     * @param target The object passed on with each invocation.
     * @param ownerName Passed to the invoker to propose an identifier name.
     * @param memberName The name shown in the title and heading.
     * @param filterTypes The choices of the filter selector.
     * @param filterIndex The initially selected filter choice.
     * @param targetTypes The choices of the target selector.
     * @param targetIndex The initially selected target choice.
     * @param location The registry the dialog registers with.
     */
    public ChoiceDialog(Component owner,
                        List<? extends Member> members,
                        InvocationKind kind,
                        MemberInvoker ui,
                        Object target,
                        String ownerName,
                        String memberName,
                        ArgumentType[] filterTypes,
                        int filterIndex,
                        ArgumentType[] targetTypes,
                        int targetIndex,
                        CloseRegistry location) {

        // Initialize data components.
        this.kind = kind;
        this.members = members;
        invoker = ui;
        this.target = target;
        this.ownerName = ownerName;
        this.memberName = memberName;
        dialog = SolsaVoDialog.createDialog(owner);

        // Construct and auto-display the dialog given the data.
        buildLayout(filterTypes, filterIndex, targetTypes, targetIndex, location);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
    }

    /**
     * Produces a source URI for the given member.
     * @param member The member for which to produce a source URI.
     * @return The source location associated with it, or {@code null} when it
     * cannot be determined.
     */
    private static URI sourceUriFor(Member member) {

        // Without a signature or label there is no source to locate.
        String label = member.getSignature(), path = member.getLabel();
        if (label == null || path.isEmpty()) return null;

        // Labels with these prefixes map directly onto a path below the base URI.
        if (path.startsWith(labels2[26]) || path.startsWith(labels2[2])) {
            String root = AppContext.current().getBaseUri();
            String encoded = Desktop2.encode(label, root);
            try {
                return new URI(root + path.replace('.', '/') + labels2[51] + encoded);
            } catch (URISyntaxException e) {
                return null;
            }
        }

        // Otherwise resolve through the current project, or the default one.
        Project project = AppContext.current().getProject();
        if (project == null) project = BuildService.defaultProject();
        return AppContext.resolveUri(project, true, path, label);
    }

    /**
     * Rebuilds the member list from the current scope, filter, check box and sort settings.
     */
    private void refreshMembers() {

        // Do not perform any updates until after the dialog is properly constructed.
        if (memberList == null) return;

        // Read the scope selection, if any.
        String choice = null;
        FilterMode mode = FilterMode.SHOW_DEFAULT;
        boolean byInheritance = false;
        if (scopeCombo != null) {
            FilterItem item = ComboSupport.selected(scopeCombo);
            if (item != null) {
                mode = item.mode;
                if (mode == FilterMode.SHOW_DECLARED_IN) byInheritance = item.special;
                choice = item.value;
            }
        }

        // Flags of the selected target type.
        int count = ComboSupport.selected(targetCombo).count();

        // Clear the list prior to populating it with the sorted set reflecting current state.
        listModel.removeAllElements();
        Set<Member> members = new HashSet<>();

        // Lookup tables used only in the default mode.
        Map<Object, Member> consMap = (mode == FilterMode.SHOW_DEFAULT) ? new HashMap<>() : null;
        Map<Object, Member> filterMap = (mode == FilterMode.SHOW_DEFAULT) ? new HashMap<>() : null;

        // Add items from the current list based upon checkbox status.
        boolean marker = mode != FilterMode.SHOW_ALL && hideInherited != null && !hideInherited.isSelected();
        for (Member member : this.members) {

            // Skip members excluded by the filter or deprecation check boxes.
            if ((mode != FilterMode.SHOW_ALL && hideFiltered != null && !hideFiltered.isSelected()
                && isFilteredOut(member))
                || (mode != FilterMode.SHOW_ALL && (hideSynthetic == null || !hideSynthetic.isSelected()) && member.isDeprecated()))
                continue;

            // Members with this label are remembered as replacements and may be hidden.
            if (member.getLabel().equals(labels2[14])) {
                if (consMap != null) consMap.put(member.toText(), member);
                if (mode != FilterMode.SHOW_ALL && !byInheritance && hideInherited != null && !hideInherited.isSelected()) continue;
            }

            // Apply the scope selection.
            if (mode == FilterMode.SHOW_VISIBLE && !member.isFlagSet(count)
                || mode == FilterMode.SHOW_DECLARED_IN && choice != null && !member.getLabel().equals(choice)) continue;

            // Keep one member per text, preferring one that passes the flag check.
            if (mode == FilterMode.SHOW_DEFAULT) {
                Object key = member.toText();
                Member real = filterMap.get(key);
                if (real != null) {
                    if (!member.isFlagSet(count) || real.isFlagSet(count)) continue;
                    members.remove(real);
                }
                filterMap.put(key, member);
            }
            members.add(member);
        }

        // Swap in a remembered replacement where only it passes the flag check.
        if (marker && !byInheritance && consMap != null) {
            for (Member member : new HashSet<>(members)) {
                if (member.isFlagSet(count)) continue;
                Member replacement = consMap.get(member.toText());
                if (replacement != null && replacement.isFlagSet(count)) {
                    members.remove(member);
                    members.add(replacement);
                }
            }
        }

        // Sort the members with the selected comparator, or with the default one if none applies.
        List<Member> sorted = new ArrayList<>(members);
        boolean applyDefault = true;
        if (sortCombo != null) {
            SortOption sort = ComboSupport.selected(sortCombo);
            if (sort.comparator() != null) {
                applyDefault = false;
                sorted.sort(sort.comparator());
            }
        }
        if (applyDefault) sorted.sort(defaultComparator);

        // Stuff the membership list with the fully processed entries.  Always show the details as blank on updates.
        listModel.setSize(sorted.size());
        for (int i = 0; i < sorted.size(); i++) listModel.set(i, sorted.get(i));
        showMemberDetails(null);
    }

    // Refreshes the argument choices of the selected member.
    final void invokeSelected() {
        Member member = memberList.getSelectedValue();
        if (member != null) fillArgumentChoices(member);
    }

    // Constructs the layout of the dialog and fills the member list.
    private void buildLayout(ArgumentType[] filterTypes,
                             int filterIndex,
                             ArgumentType[] targetTypes,
                             int targetIndex,
                             CloseRegistry location) {

        // Register with the close registry and listen for the window closing.
        DialogCallbackAdapter hook = new DialogCallbackAdapter(this);
        location.addStateListener(hook);
        dialog.addWindowListener(new WindowCloseListener(this, location, hook));

        // Sort the elements within the member collection.
        Collections.sort(members);

        // Check to see if any of the members have been marked as deprecated.  This result is used to
        // conditionally display an option to exclude them from consideration.
        boolean deprecated = false;
        for (Member member : members) {
            if (member.isDeprecated()) {
                deprecated = true;
                break;
            }
        }

        // Set up the dialog.
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.setTitle((kind == InvocationKind.CONSTRUCTOR ? labels2[43] : labels2[44]) + memberName);
        Container pane = dialog.getContentPane();

        // Process the screen layout.
        LayoutPanel main = new LayoutPanel();

        // Layout the "pin" button.
        LayoutPanel panel = new LayoutPanel();
        pinButton = new PinButton(labels2[11], labels2[6], Icons.get(IconKind.PIN), Icons.get(IconKind.PIN_OFF), labels2[19], false);
        pinButton.setMargin(new Insets(0, 0, 0, 0));
        panel.add(pinButton, 33280);

        // Layout the name text field.
        JTextField textField = new LabelField(labels2[12]);
        textField.setEditable(false);
        textField.setText(memberName);
        panel.add(textField, 523);
        main.add(panel, 1411);
        panel.finishRow();

        // Layout the target selector.
        targetCombo = new LabelledComboBox<>(labels2[49]);
        targetCombo.setEditable(false);
        targetCombo.addActionListener(e -> {
            if (!e.getActionCommand().equals(labels2[40])) return;
            refreshMembers();
        });
        for (ArgumentType targetType : targetTypes) targetCombo.addItem(targetType);
        targetCombo.setSelectedIndex(targetIndex);
        if (kind != InvocationKind.CONSTRUCTOR) {
            panel = new LayoutPanel();
            panel.add(new CaptionLabel(labels2[57]), 33024);
            panel.add(targetCombo, 11);
            main.add(panel, 1411);
        }

        // Layout the check boxes used for all but constructors.
        if (kind != InvocationKind.CONSTRUCTOR) {
            virtualCheck = new JCheckBox(labels2[53]);
            virtualCheck.setSelected(false);
            suppressPromptCheck = new JCheckBox(labels2[7]);
            suppressPromptCheck.addActionListener(actionHandler);
            optionCheck = new JCheckBox(labels2[39]);
        }

        // Layout the selector for the target filtering used for all but constructors.
        if (kind != InvocationKind.CONSTRUCTOR) {
            panel = new LayoutPanel();
            panel.addLabel(labels2[24], 0);
            filterCombo = new LabelledItemComboBox<>(labels2[42]);
            for (ArgumentType filterType : filterTypes) filterCombo.addItem(filterType);
            filterCombo.setSelectedIndex(filterIndex);
            filterCombo.addItemListener(e -> {
                if (e.getStateChange() != ItemEvent.SELECTED) return;
                refreshMembers();
            });
            panel.add(filterCombo, 154);
            panel.finishRow();
            main.add(panel, 1411);
        }

        // Layout the selectors for the visibility mode.
        boolean wrapScope = true;
        if (!deprecated && kind == InvocationKind.CONSTRUCTOR) wrapScope = false;
        if (wrapScope) {
            panel = new LayoutPanel();
            panel.addLabel(labels2[3], 0);
        }
        if (kind != InvocationKind.CONSTRUCTOR) {
            scopeCombo = new LabelledCombo<>(labels2[45]);
            panel.add(scopeCombo, 11);
        }
        else if (deprecated) {
            hideSynthetic = new JCheckBox(labels2[29]);
            hideSynthetic.addActionListener(actionHandler);
            panel.add(hideSynthetic, 32777);
        }
        if (wrapScope) {
            panel.finishRow();
            main.add(panel, 1411);
        }

        // Layout the options and sort selector.
        if (kind != InvocationKind.CONSTRUCTOR) {
            panel = new LayoutPanel();
            hideInherited = new JCheckBox(labels2[46]);
            hideInherited.addActionListener(actionHandler);
            panel.add(hideInherited, 256);
            hideFiltered = new JCheckBox(labels2[13]);
            hideFiltered.setSelected(true);
            hideFiltered.addActionListener(actionHandler);
            panel.add(hideFiltered, 0);
            panel.addLabel(labels2[30], 0);
            sortCombo = new LabelledCombo<>(labels2[22]);
            for (SortOption option : sortOptions) sortCombo.addItem(option);
            if (lastSortIndex >= 0) sortCombo.setSelectedIndex(lastSortIndex);
            else sortCombo.setSelectedItem(defaultSort);
            sortCombo.addItemListener(e -> {
                if (e.getStateChange() != ItemEvent.SELECTED) return;
                lastSortIndex = sortCombo.getSelectedIndex();
                refreshMembers();
            });
            panel.add(sortCombo, 154);
            panel.finishRow();
            main.add(panel, 1411);
        }

        // For constructors, layout the identifier name text field.
        if (kind == InvocationKind.CONSTRUCTOR) {
            String heading = labels2[18];
            main.addLabel(heading + labels2[32], 1027);
            nameField = new TextInputField(heading);
            nameField.setText(invoker.resolvePath(ownerName, null));
            main.add(nameField, 3);
        }

        // Set up the visual display of the members.
        listModel = new DefaultListModel<>();
        memberList = new NamedList<>(listModel, labels2[8]);
        memberList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        memberList.addListSelectionListener(e -> {
            if (e.getValueIsAdjusting()) return;
            Member member = memberList.getSelectedValue();
            if (member == null) showMemberDetails(null);
            else showMemberDetails(member);
        });
        memberList.setCellRenderer(new MemberCellRenderer(this));

        // Finish off the member list selection and begin the layout for the details panel.
        main.add(new ListScrollPane(this, memberList), 1055);
        detailPanel = new LayoutPanel();
        main.add(detailPanel, 387);

        // Complete, and initially show the dialog's central panel.
        pane.add(main);

        // Initialize and finish off the lower-most buttons of the dialog.
        String action = (kind == InvocationKind.CONSTRUCTOR) ? labels2[4] : labels2[33];
        ButtonBar array =
            main.addButtonBar(action + labels2[58], action, 515, actionHandler);
        browseButton = array.addButton(labels2[34]);
        actionButton = array.addButton(action);

        // Fill the scope selector with the fixed modes and each distinct label.
        if (kind != InvocationKind.CONSTRUCTOR) {
            Collection<Object> set = new HashSet<>();
            List<Member> list = new ArrayList<>();
            for (Member member : members) {
                Object key = member.getLabel();
                if (!set.contains(key)) {
                    set.add(key);
                    list.add(member);
                }
            }
            list.sort(defaultComparator);
            scopeCombo.addItem(new FilterItem(null, FilterMode.SHOW_DEFAULT));
            scopeCombo.addItem(new FilterItem(null, FilterMode.SHOW_ALL));
            scopeCombo.addItem(new FilterItem(null, FilterMode.SHOW_VISIBLE));
            for (Member member : list) {
                String description = member.getLabel();
                scopeCombo.addItem(new FilterItem(description, FilterMode.SHOW_DECLARED_IN));
            }
            scopeCombo.addActionListener(actionHandler);
        }

        // Fully display the dialog corresponding to the current data.
        updateFilterControls();
        refreshMembers();

        // With exactly one constructor, select it immediately.
        if (kind == InvocationKind.CONSTRUCTOR
            && listModel.getSize() == 1) memberList.setSelectedIndex(0);
    }

    /**
     * Performs the invocation of the selected member with the entered arguments, first
     * asking how to proceed where the prompt applies.
     */
    private void submitInvocation() {
        Member member = memberList.getSelectedValue();
        if (member == null || argumentBoxes == null) return;

        // Retrieve the identifier name, argument array and argument text fields.
        String identifier = null;
        if (nameField != null) identifier = nameField.getText();
        String[] initializers = null;
        if (arrayBoxes != null) {
            initializers = new String[arrayBoxes.size()];
            boolean empty = true;
            for (int i = 0; i < arrayBoxes.size(); i++) {
                UndoComboBox<String> entry = arrayBoxes.get(i);
                String text = entry.getString();
                if (text == null) text = "";
                if (!text.isEmpty()) empty = false;
                initializers[i] = text;
            }

            // The array components are used as an all or nothing proposition.
            if (empty) initializers = null;
        }
        String[] arguments = new String[argumentBoxes.length];
        for (int i = 0; i < argumentBoxes.length; i++) {
            String text = argumentBoxes[i].getString();
            if (text == null) text = "";
            arguments[i] = text;
        }
        boolean nondeterministic = (optionCheck != null) && optionCheck.isSelected();
        boolean virtual = (kind != InvocationKind.CONSTRUCTOR)
            && virtualCheck.isSelected();

        // Unless suppressed, ask the user how to proceed.
        if (member.isNative() && invoker.isAvailable()
            && (suppressPromptCheck == null || !suppressPromptCheck.isSelected())
            && AppContext.current().getSession() != null
            && AppContext.current().getRunMode() != RunMode.NONE) {
            boolean Bj = AppContext.current().getRunMode() == RunMode.WORKBENCH;
            String stateType = Bj ? labels2[1] : labels2[41];
            String reason = labels2[36] + stateType
                + labels2[55];
            String title = Bj ? labels2[17] : labels2[37];
            String onCode = Bj ? labels2[38] : labels2[16];
            onCode += labels2[35];
            String offCode = Bj ? labels2[27] : labels2[28];
            QuestionDialog dlg = Dialogs.showQuestion(dialog, reason,
                title, onCode, offCode);
            int option = dlg.getChoice();

            // On cancel or close, take no action.
            if (option == 65535
                || option == 2) return;

            // Prepare the build and hand the invocation over as a task.
            else if (option == 0) {

                // Capture the window state to restore it afterwards.
                WindowSnapshot editorState = WindowState.capture();
                BuildService.instance().prepare();
                if (BuildService.instance().hasFailed()) {
                    String object = Bj ? labels2[10] : labels2[47];
                    Dialogs.showError(dialog, labels2[25] + object);
                    return;
                }

                // Submit the invocation task and restore the window state.
                String interaction = member.getLabel();
                AppContext.current().submit(new InvocationTask(interaction, arguments, virtual, dialog));
                WindowState.restore(dialog, editorState, false);
                return;
            }
        }

        // Hand the invocation to the invoker with the resulting arguments.
        invoking = true;
        updateButtons();
        invoker.openEditor(member, initializers, arguments, target, nondeterministic, virtual,
            identifier, memberName, messageHandler, dialog);
    }

    // Handles the outcome of an invocation; null means success.
    private void showResult(String error) {
        invoking = false;
        updateButtons();

        // On success, close unless the dialog is pinned.
        if (error == null) {
            if (pinButton.isPinned()) {
                if (nameField != null)
                    nameField.setText(invoker.resolvePath(ownerName, nameField
                        .getText()));
            }
            else
                dialog.dispose();
        }

        // The invocation failed.
        else Dialogs.showError(dialog, error);
    }

    /**
     * Indicates whether or not the given member is excluded by the dialog's member
     * filter selection.
     * @param member The member to be considered.
     * @return {@code true} if it is to be removed from the member list;
     * {@code false} if it is to be retained.
     */
    final boolean isFilteredOut(Member member) {
        if (filterCombo == null) return false;
        ArgumentType filter = ComboSupport.selected(filterCombo);
        return !member.hasFlag(filter.count());
    }

    // Alters the details panel to the contents of the member's parameters.
    private void showMemberDetails(Member member) {

        // Nothing shown and nothing selected: only refresh the buttons.
        if (member == null && detailPanel.getComponentCount() == 0) {
            updateButtons();
            return;
        }

        // Remove the current collection of panel elements and remember the current height.
        int dialogHeight = detailPanel.getHeight();
        detailPanel.removeAll();

        // Show the selected member's heading and editors.
        if (member != null) {
            detailPanel.addLabel(
                member.getPackageName() + labels2[50] + member.getLabel(),
                1027);

            // Label and assign the parameter editors.
            boolean primarily = true;
            int parameters = member.getParameterCount();
            if (parameters > 0) {
                primarily = false;
                detailPanel.addLabel(labels2[56],
                    515);
                arrayBoxes = new ArrayList<>();
                for (int k = 0; k < parameters; k++) {
                    String text = member.getParameterAt(k).getLabel();
                    detailPanel.addLabel(text,
                        3075);
                    UndoComboBox<String> edit = new UndoComboBox<>(text);
                    arrayBoxes.add(edit);
                    edit.setEditable(true);
                    detailPanel.add(edit,
                        2051);
                }
            }

            // Label the member's source name, except for constructors.
            else arrayBoxes = null;
            if (kind != InvocationKind.CONSTRUCTOR)
                detailPanel.addLabel(labels2[9] + member.getSourceName(),
                    3 | (primarily ? 512 : 0));

            // Label and assign the argument editors.
            int children = member.getChildCount();
            if (children > 0) detailPanel.addLabel(labels2[0], 3
                | (primarily ? 512 : 0));
            argumentBoxes = new ArgumentBox[children];
            for (int k = 0; k < children; k++) {
                String text = member.getChildAt(k).getLabel();
                detailPanel.addLabel(text, 3075);
                argumentBoxes[k] = new ArgumentBox(false, text);
                argumentBoxes[k].setEditable(true);
                detailPanel.add(argumentBoxes[k],
                    2051);
            }

            // Add any auto-completion terms that may be supplied, if at all appropriate.
            fillArgumentChoices(member);

            // Locate the source of the selected member for the browse button.
            sourceUri = sourceUriFor(member);
        }
        else {
            sourceUri = null;
            argumentBoxes = null;
        }

        // Add the option check boxes that apply to this member.
        if (member != null && kind != InvocationKind.CONSTRUCTOR)
            detailPanel.add(virtualCheck, 1025);
        if (optionCheck != null) {
            optionCheck.setSelected(false);
            if (member != null && member.isLeaf()) detailPanel.add(optionCheck, 1025);
        }
        if (suppressPromptCheck != null && member != null && member.isNative() && AppContext.current().getRunMode() != RunMode.NONE) {
            detailPanel.add(suppressPromptCheck, 1025);

            // Pre-fill the per-dialog state from the static session-wide preference.
            suppressPromptCheck.setSelected(rememberSelection);
        }
        updateButtons();

        // Grow or shrink the dialog by the change in the detail panel's height.
        updatingLayout = true;
        int size = detailPanel.getPreferredSize().height;
        if (dialogHeight != size) {
            dialog.setSize(dialog.getWidth(), dialog.getHeight() + size
                - dialogHeight);
            dialog.validate();
        }
        else detailPanel.validate();
        updatingLayout = false;
    }

    // Enables or disables various of the buttons, depending upon the selection state.
    private void updateButtons() {
        Object member = memberList.getSelectedValue();
        actionButton.setEnabled(!invoking && member != null);
        browseButton.setEnabled(sourceUri != null);
    }

    // Enable or disable the relevant checkboxes based upon the filter mode.
    private void updateFilterControls() {
        if (scopeCombo == null) return;
        FilterItem mode = ComboSupport.selected(scopeCombo);
        if (mode.mode == FilterMode.SHOW_ALL) {
            hideInherited.setEnabled(false);
            hideFiltered.setEnabled(false);
            if (hideSynthetic != null) hideSynthetic.setEnabled(false);
        }
        else {
            hideInherited.setEnabled(!mode.special);
            hideFiltered.setEnabled(true);
            if (hideSynthetic != null) hideSynthetic.setEnabled(true);
        }
    }

    /**
     * Refills the editors with the choices supplied by the invoker, keeping the entered text.
     * @param member The member whose editors are refilled.
     */
    private void fillArgumentChoices(Member member) {

        // Each argument editor is refilled separately.
        int children = member.getChildCount();
        for (int k = 0; k < children; k++) {
            List<String> list = invoker.listEntries(member, k);
            String handle = argumentBoxes[k].getString();
            argumentBoxes[k].removeAllItems();
            for (String item : list) argumentBoxes[k].addItem(item);
            argumentBoxes[k].setSelectedItem(handle);
        }

        // Each parameter editor is refilled likewise.
        int parameters = member.getParameterCount();
        if (parameters > 0) {
            String className = member.getLabel();
            for (int parameter = 0; parameter < parameters; parameter++) {
                List<String> list = invoker.listMatches(className, parameter);
                UndoComboBox<String> editor = arrayBoxes.get(parameter);
                String handle = editor.getString();
                editor.removeAllItems();
                for (String value : list) editor.addItem(value);
                editor.setSelectedItem(handle);
            }
        }
    }

	// Splits a string into its characters; a single character is unmasked first.
	private static char[] toChars(String text) {
		char[] characters = text.toCharArray();
		if (characters.length < 2) {
			characters[0] ^= 0x6f;
		}
		return characters;
	}

	// Decodes the characters with the given key and a repeating mask.
	private static String decode(int options, char[] characters) {
		for (int counter = 0; counter < characters.length; ++counter) {
			int key;
			switch (counter % 7) {
				case 0: key = 71; break;
				case 1: key = 104; break;
				case 2: key = 64; break;
				case 3: key = 126; break;
				case 4: key = 41; break;
				case 5: key = 51; break;
				default: key = 111; break;
			}
			characters[counter] = (char) (characters[counter] ^ (options ^ key));
		}
		return new String(characters).intern();
	}
}
