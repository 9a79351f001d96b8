/*
 * A named comparator of members; toString shows only the label.
 */
package unnamed;

import java.util.Comparator;

record SortOption(String label, Comparator<Member> comparator) {

    @Override
    public String toString() {
        return label;
    }
}
