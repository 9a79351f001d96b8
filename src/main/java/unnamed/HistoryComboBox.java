/*
 * An editable combo box that keeps committed entries newest first, ahead of a tail block of
 * presetCount preset items. commitEntry inserts the editor text at index 0 or moves it there. When
 * the list is full, it evicts the typed entry just above the presets. clearHistory,
 * getHistoryItems, setPresetItems and prependItems all treat the last presetCount items as a
 * separate block. Presets are capped at half of maxHistory.
 */
package unnamed;

import javax.swing.DefaultComboBoxModel;
import javax.swing.text.JTextComponent;

public class HistoryComboBox extends PreferredSizeComboBox<String> {
    private int maxHistory = 10;
    private int maxEntryLength = 40;
    private int presetCount;
    private static final String documentFlagKey;

    static {
        int key = 90;
        char[] chars = toXorChars2("");
        documentFlagKey = decodeString2(key, chars);
    }

    public HistoryComboBox(boolean allowEmpty, String initialText) {
        super(initialText);
        setEditable(true);
        if (allowEmpty) {
            // This empty item is added before any presets, so it counts as an ordinary history
            // entry that clearing or eviction can remove.
            addItem("");
        }
    }

    public HistoryComboBox(int maxLen, int maxItems, boolean allowEmpty, String label) {
        this(maxLen, maxItems, allowEmpty, null, label);
    }

    public HistoryComboBox(int maxLen, int maxItems, boolean allowEmpty, String[] presets, String label) {
        this(allowEmpty, label);
        maxEntryLength = maxLen;
        maxHistory = maxItems;
        if (presets != null) {
            // For example, maxItems 10 with 7 presets keeps only the first 5, appended after any
            // existing items.
            presetCount = Math.min(presets.length, maxItems / 2);
            for (int i = 0; i < presetCount; i++) {
                addItem(presets[i]);
            }
        }
    }

    public String[] getHistoryItems() {
        int total = getItemCount();
        // Returns only the entries before the preset block, in list order, so the newest come
        // first.
        String[] result = new String[total - presetCount];
        for (int i = 0; i < total - presetCount; i++) {
            result[i] = getItemAt(i);
        }
        return result;
    }

    public String getText() {
        String input = (String) getEditor().getItem();
        return (input == null) ? "" : input;
    }

    /** The same as {@link #getText()}: the text in the editor. */
    public String getEditorText() {
        return getText();
    }

    /** The same as {@link #getText()}. */
    public String getEntry() {
        return getText();
    }

    /** Removes the entries typed earlier; the presets stay. */
    public void clearHistory() {
        // Removes from the last typed entry backwards, so each removal leaves the lower indices
        // still to visit in place.
        for (int i = getItemCount() - presetCount - 1; i >= 0; i--) {
            removeItemAt(i);
        }
    }

    public void setPresetItems(String[] items) {
        // Removing at the same baseIndex presetCount times deletes the whole tail, because each
        // removal shifts the next preset into that slot.
        int baseIndex = getItemCount() - presetCount;
        for (int i = 0; i < presetCount; i++) {
            removeItemAt(baseIndex);
        }
        int count = Math.min(items.length, maxHistory / 2);
        for (int i = 0; i < count; i++) {
            addItem(items[i]);
        }
        presetCount = count;
    }

    public void prependItems(String[] items) {
        // count is capped at the room left beside the presets. overflow items are then taken from
        // index 0 before the new ones are inserted at the front in order. For example, with
        // maxHistory 10, presetCount 2, 6 items and 5 new, count is 5 and overflow is 1.
        int count = (items == null) ? 0 : Math.min(items.length, maxHistory - presetCount);
        int overflow = Math.max(getItemCount() + count - maxHistory, 0);
        for (int i = 0; i < overflow; i++) {
            removeItemAt(0);
        }
        for (int i = 0; i < count; i++) {
            insertItemAt(items[i], i);
        }
    }

    public void setText(String value) {
        getEditor().setItem(value);
    }

    public void commitEntry() {
        Object value = getEditor().getItem();
        if (value == null) return;
        String input = (String) value;
        DefaultComboBoxModel<?> model = (DefaultComboBoxModel<?>) getModel();
        int index = model.getIndexOf(input);
        int total = getItemCount();
        if (index < 0) {
            // Text is kept only if it is non-empty and shorter than maxEntryLength, so 40 allows
            // at most 39 chars. Rejected text is still selected below.
            if (input.length() < maxEntryLength && !input.isEmpty()) {
                if (total >= maxHistory) {
                    // When the list is full, the last typed entry is evicted. For example, total
                    // 10 with presetCount 2 removes index 7.
                    removeItemAt(total - 1 - presetCount);
                }
                insertItemAt(input, 0);
            }
        } else if (index != 0 && index < total - presetCount) {
            String entry = getItemAt(index);
            removeItemAt(index);
            insertItemAt(entry, 0);
        }
        setSelectedItem(input);
    }

    @Override
    public void updateUI() {
        // The document property is set again after every UI change, because the new UI may install
        // an editor with a different document.
        super.updateUI();
        ((JTextComponent) getEditor().getEditorComponent())
                .getDocument().putProperty(documentFlagKey, Boolean.FALSE);
    }

    private static char[] toXorChars2(String string) {
        int key = 0x5A;
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= key;
        }
        return chars;
    }

    // Decodes an encoded string constant with a rotating XOR key.
    private static String decodeString2(int key, char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 120;
                    break;
                case 2:
                    mask = 41;
                    break;
                case 3:
                    mask = 49;
                    break;
                case 4:
                    mask = 25;
                    break;
                case 5:
                    mask = 116;
                    break;
                default:
                    mask = 90;
                    break;
            }
            chars[i] ^= (key ^ mask);
        }
        return new String(chars).intern();
    }
}
