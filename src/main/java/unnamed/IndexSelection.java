/*
 * Plain holder of a name, a set of indices and an ordered index list.
 */
package unnamed;

import java.util.List;
import java.util.Set;

class IndexSelection {
    public String name;
    public Set<Integer> selectedIndices;
    public List<Integer> orderedIndices;
}
