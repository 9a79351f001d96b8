package unnamed;

import java.util.Comparator;

record SortOption(String label, Comparator<TypeRef> comparator) {

    @Override
    public String toString() {
        return label;
    }
}
