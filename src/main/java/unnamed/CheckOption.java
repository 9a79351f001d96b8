/*
 * Holds a fixed index and label for one option, plus its checkbox once one is attached.
 */
package unnamed;

import javax.swing.JCheckBox;

class CheckOption {
    final int index;
    final String label;
    JCheckBox checkBox;

    CheckOption(int index, String label) {
        this.index = index;
        this.label = label;
    }
}
