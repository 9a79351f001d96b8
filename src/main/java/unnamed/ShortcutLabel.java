package unnamed;

import java.awt.AWTEvent;
import java.awt.AWTKeyStroke;
import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class ShortcutLabel extends JLabel {

    private final AWTEventListener listener;
    private static final int MODIFIERS_MASK = (InputEvent.SHIFT_DOWN_MASK
            | InputEvent.CTRL_DOWN_MASK | InputEvent.META_DOWN_MASK
            | InputEvent.ALT_DOWN_MASK | InputEvent.ALT_GRAPH_DOWN_MASK);
    private final static Map<AWTKeyStroke, String> keyStrokeCache;
    private static Map<Integer, String> keyNames;
    private static final String[] labels;
    private final static Collection<String> compatibleLookAndFeels;

    public ShortcutLabel() {
        this.listener = this::onEvent;
        setEnabled(false);
        setEnabled(true);
    }

    @Override
    public void setEnabled(boolean b) {
        if (isEnabled() == b)
            return;
        super.setEnabled(b);
        if (b)
            ComponentUtil.addAwtListener(listener, AWTEvent.FOCUS_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK
                    | AWTEvent.MOUSE_MOTION_EVENT_MASK);
        else ComponentUtil.removeAwtListener(listener);
    }

    private void onEvent(AWTEvent event) {
        if (event.getID() != FocusEvent.FOCUS_GAINED)
            return;
        var focusTarget = ((ComponentEvent) event).getComponent();
        buildText(focusTarget);
    }

    public void refresh(Component forRoot) {
        var focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (focusOwner == null)
            return;
        if (!SwingUtilities.isDescendingFrom(focusOwner, forRoot))
            return;
        buildText(focusOwner);
    }

    private void buildText(Component focusOwner) {
        var description = new StringBuilder();
        if (focusOwner instanceof Container container) {
            var forwardKeys = container.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
            if (!forwardKeys.isEmpty()) {
                var forwardTargetParent = findFocusTarget(container, false);
                if (container != forwardTargetParent) {
                    appendEntry(description, labels[1], getShortcutText(forwardKeys));
                }
            }
            var backwardKeys = container.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
            if (!backwardKeys.isEmpty()) {
                var backwardTargetParent = findFocusTarget(container, true);
                if (container != backwardTargetParent) {
                    appendEntry(description, labels[2], getShortcutText(backwardKeys));
                }
            }
            var firstKeys = container.getFocusTraversalKeys(KeyboardFocusManager.UP_CYCLE_TRAVERSAL_KEYS);
            if (!firstKeys.isEmpty()) {
                appendEntry(description, labels[27], getShortcutText(firstKeys));
            }
            var lastKeys = container.getFocusTraversalKeys(KeyboardFocusManager.DOWN_CYCLE_TRAVERSAL_KEYS);
            if (!lastKeys.isEmpty()) {
                appendEntry(description, labels[32], getShortcutText(lastKeys));
            }
        }
        appendContext(description, focusOwner);
        if (focusOwner instanceof JComponent jc) {
            if (jc.getToolTipText() != null) {
                appendEntry(description, labels[25], labels[30]);
            }
        }
        for (var c = focusOwner; c != null; c = c.getParent()) {
            if (c instanceof ShortcutInfoSource src) {
                var pairs = src.getCurrentInfo();
                for (int i = 0; i < pairs.size() - 1; i += 2) {
                    appendEntry(description, pairs.get(i), pairs.get(i + 1));
                }
            }
        }
        setText(description.toString());
    }

    private static boolean hasModifiers(Iterable<? extends AWTKeyStroke> keyStrokes, int keyCode, int modifiers) {
        for (var keyStroke: keyStrokes) {
            if (keyStroke.getKeyCode() != keyCode)
                continue;
            if ((keyStroke.getModifiers() & MODIFIERS_MASK) == modifiers)
                return true;
        }
        return false;
    }

    private static List<AWTKeyStroke> filterByKeyCode(Iterable<? extends AWTKeyStroke> source, int keyCode) {
        var filtered = new ArrayList<AWTKeyStroke>();
        for (var keyStroke: source) {
            if (keyStroke.getKeyCode() == keyCode) {
                filtered.add(keyStroke);
            }
        }
        return filtered;
    }

    public static String getShortcutText(Collection<? extends AWTKeyStroke> keyStrokes) {
        List<AWTKeyStroke> filtered;
        filtered = keyStrokes.size() == 1
                ? new ArrayList<>(List.of(keyStrokes.iterator().next()))
                : filterByKeyCode(keyStrokes, KeyEvent.VK_TAB);
        if (filtered.isEmpty()) {
            filtered = filterByKeyCode(keyStrokes, KeyEvent.VK_RIGHT);
        }
        if (filtered.isEmpty()) {
            filtered = filterByKeyCode(keyStrokes, KeyEvent.VK_LEFT);
        }
        if (filtered.isEmpty()) {
            filtered = filterByKeyCode(keyStrokes, KeyEvent.VK_DOWN);
        }
        if (filtered.isEmpty()) {
            filtered = filterByKeyCode(keyStrokes, KeyEvent.VK_UP);
        }
        if (filtered.isEmpty()) {
            filtered = filterByKeyCode(keyStrokes, KeyEvent.VK_ESCAPE);
        }
        if (filtered.isEmpty()) {
            filtered = new ArrayList<>(List.of(keyStrokes.iterator().next()));
        }
        // prefer the stroke with the fewest modifiers, then the one without AltGr, Alt or Meta
        var choice = (AWTKeyStroke) null;
        int modifiersCount = Integer.MAX_VALUE;
        for (var keyStroke: filtered) {
            int modifiers = keyStroke.getModifiers() & MODIFIERS_MASK;
            if (Integer.bitCount(modifiers) < modifiersCount) {
                choice = keyStroke;
                modifiersCount = Integer.bitCount(modifiers);
                continue;
            }
            if (Integer.bitCount(modifiers) != modifiersCount)
                continue;
            int modifiersLeft = choice.getModifiers() & MODIFIERS_MASK;
            if ((modifiersLeft & InputEvent.ALT_GRAPH_DOWN_MASK)
                    != (modifiers & InputEvent.ALT_GRAPH_DOWN_MASK)
            ) {
                if ((modifiersLeft & InputEvent.ALT_GRAPH_DOWN_MASK) != 0) {
                    choice = keyStroke;
                }
                continue;
            }
            if ((modifiersLeft & InputEvent.ALT_DOWN_MASK)
                    != (modifiers & InputEvent.ALT_DOWN_MASK)
            ) {
                if ((modifiersLeft & InputEvent.ALT_DOWN_MASK) != 0) {
                    choice = keyStroke;
                }
                continue;
            }
            if ((modifiersLeft & InputEvent.META_DOWN_MASK)
                    != (modifiers & InputEvent.META_DOWN_MASK)
            ) {
                if ((modifiersLeft & InputEvent.META_DOWN_MASK) != 0) {
                    choice = keyStroke;
                }
                continue;
            }
        }
        var value = keyStrokeCache.get(choice);
        if (value != null)
            return value;
        final int modifiers = choice.getModifiers() & MODIFIERS_MASK;
        var description = new StringBuilder();
        if ((modifiers & InputEvent.CTRL_DOWN_MASK) != 0) {
            description.append(labels[29]);
        }
        if ((modifiers & InputEvent.SHIFT_DOWN_MASK) != 0) {
            description.append(labels[9]);
        }
        if ((modifiers & InputEvent.META_DOWN_MASK) != 0) {
            if (PlatformDetector.isMacOs()) {
                description.append(labels[40]);
            }
            else description.append(labels[35]);
        }
        if ((modifiers & InputEvent.ALT_DOWN_MASK) != 0) {
            description.append(labels[3]);
        }
        if ((modifiers & InputEvent.ALT_GRAPH_DOWN_MASK) != 0) {
            description.append(labels[0]);
        }
        description.append(getKeyName(choice.getKeyCode()));
        var result = description.toString();
        keyStrokeCache.put(choice, result);
        return result;
    }

    private static String getKeyName(int keyCode) {
        if (keyNames == null) {
            keyNames = new HashMap<>();
            int expectedModifiers = Modifier.FINAL | Modifier.STATIC | Modifier.PUBLIC;
            for (var field: KeyEvent.class.getDeclaredFields()) {
                try {
                    if (field.getModifiers() != expectedModifiers)
                        continue;
                    if (field.getType() != int.class)
                        continue;
                    if (field.getName().startsWith(labels[21])) {
                        keyNames.put(field.getInt(KeyEvent.class), field.getName().substring(3));
                    }
                }
                catch (IllegalAccessException ex) {
                    /* ignore */
                }
            }
        }
        var name  = keyNames.get(keyCode);
        if (name != null)
            return name;
        // fallback
        return labels[23] + keyCode + "";
    }

    private static void appendEntry(StringBuilder forBuilder, String text, String description) {
        if (!forBuilder.isEmpty()) {
            forBuilder.append(labels[36]);
        }
        forBuilder.append(text);
        forBuilder.append(labels[39]);
        forBuilder.append(description);
    }

    private static void appendContext(StringBuilder forBuilder, Component focusOwner) {
        String containingTabTitle = null;
        boolean secondaryTabsFound = false;
        boolean containsMenu = false;
        boolean offerRows = false;
        for (var c = focusOwner.getParent(); c != null; c = c.getParent()) {
            if (c instanceof JInternalFrame internalFrame) {
                if (containingTabTitle == null) {
                    JDesktopPane desktopPane = internalFrame.getDesktopPane();
                    if (desktopPane != null &&
                            desktopPane.getAllFrames().length > 1
                    ) {
                        if (desktopPane instanceof NamedDesktopPane namedDesktopPane) {
                            containingTabTitle = namedDesktopPane.getPaneName();
                        } else {
                            containingTabTitle = labels[28];
                        }
                    }
                }
            }
            else if (c instanceof JSplitPane)
                secondaryTabsFound = true;
            else if (c instanceof JFrame frame) {
                if (frame.getJMenuBar() != null)
                    containsMenu = true;
            }
            if (c instanceof JComponent jc) {
                if (jc.getClientProperty(labels[38]) != null)
                    offerRows = true;
            }
        }
        if (offerRows) {
            appendEntry(forBuilder, labels[10], labels[18]);
            appendEntry(forBuilder, labels[5], labels[20]);
        }
        if (containingTabTitle != null || secondaryTabsFound || containsMenu) {
            var laf = UIManager.getLookAndFeel();
            if (laf == null || !compatibleLookAndFeels.contains(laf.getClass().getName())) {
                if (!forBuilder.isEmpty()) {
                    forBuilder.append(labels[19]);
                }
                forBuilder.append(labels[37]);
            }
        }
        if (containingTabTitle != null) {
            appendEntry(forBuilder, labels[13] + containingTabTitle, labels[22]);
            appendEntry(forBuilder, labels[16] + containingTabTitle, labels[41]);
            appendEntry(forBuilder, labels[4] + containingTabTitle, labels[12]);
        }
        if (secondaryTabsFound) {
            appendEntry(forBuilder, labels[7], labels[11]);
        }
        if (containsMenu) {
            appendEntry(forBuilder, labels[42], labels[17]);
        }
        if (focusOwner instanceof JComponent jc) {
            if (jc.getClientProperty(labels[24]) != null) {
                appendEntry(forBuilder, labels[33], labels[31]);
            }
        }
    }

    private static Component findFocusTarget(Component root, boolean lookBackwards) {
        var left = root;
        var cycleRoot = getFocusCycleRoot(left);
        while (cycleRoot != null && (!cycleRoot.isShowing() ||
                !cycleRoot.isEnabled() ||
                !cycleRoot.isDisplayable() ||
                !cycleRoot.isVisible() ||
                !cycleRoot.isFocusable())
        ) {
            left = cycleRoot;
            cycleRoot = left.getFocusCycleRootAncestor();
        }
        if (cycleRoot != null) {
            var policy = cycleRoot.getFocusTraversalPolicy();
            var focusTarget = (lookBackwards)
                    ? policy.getComponentBefore(cycleRoot, left)
                    : policy.getComponentAfter(cycleRoot, left);
            if (focusTarget == null) {
                focusTarget = policy.getDefaultComponent(cycleRoot);
            }
            return focusTarget;
        }
        return null;
    }

    private static Container getFocusCycleRoot(Component component) {
        if (component instanceof Container container) {
            Container currentFocusCycleRoot =
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().
                            getCurrentFocusCycleRoot();
            Container focusCycleRoot;
            if (currentFocusCycleRoot == component) {
                focusCycleRoot = container;
            } else {
                focusCycleRoot = component.getFocusCycleRootAncestor();
                if (focusCycleRoot == null) {
                    focusCycleRoot = container;
                }
            }
            return focusCycleRoot;
        }
        return component.getFocusCycleRootAncestor();
    }

    private static char[] prepareChars(String string) {
        var chars = string.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 0x19;
        return chars;
    }

    private static String unmask(int salt, char[] chars) {
        for (int index = 0, length = chars.length; index < length; index++) {
            int mask = salt ^ switch (index % 7) {
                case 0 -> 112;
                case 1 -> 70;
                case 2 -> 101;
                case 3 -> 3;
                case 4 -> 84;
                case 5 -> 107;
                default -> 25;
            };
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    static {
        // decode the packed label table: each chunk is followed by the length of the next one
        final String[] values = new String[44];
        int count = 0;
        String packed = "";
        int length = packed.length();
        char chunkLength = '\u0006';
        int index = -1;
        while (true) {
            index++;
            values[count++] = unmask(78, prepareChars(packed.substring(index, index + chunkLength)));
            if ((index += chunkLength) >= length)
                break;
            chunkLength = packed.charAt(index);
        }
        packed = "";
        length = packed.length();
        chunkLength = '\u0004';
        index = -1;
        while (true) {
            index++;
            values[count++] = unmask(37, prepareChars(packed.substring(index, index + chunkLength)));
            if ((index += chunkLength) >= length)
                break;
            chunkLength = packed.charAt(index);
        }
        labels = values;
        Set<String> set = new HashSet<>();
        set.add(labels[34]);
        set.add(labels[6]);
        set.add(labels[14]);
        set.add(labels[8]);
        set.add(labels[43]);
        set.add(labels[26]);
        set.add(labels[15]);
        compatibleLookAndFeels = set;
        keyStrokeCache = new HashMap<>();
    }
}
