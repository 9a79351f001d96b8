package unnamed;

import java.util.Comparator;
import java.util.Map;

record RankComparator(Map<String, Integer> ranks) implements Comparator<NamedFile> {

    @Override
    public int compare(NamedFile o1, NamedFile o2) {
        Integer rank1 = ranks.get(o1.name());
        Integer rank2 = ranks.get(o2.name());
        if (rank1 == null || rank2 == null) {
            // ranked files come before the others, which keep the order of their names
            if (rank1 != null) return -1;
            if (rank2 != null) return 1;
            return StringOrder.compareNames(o1.name(), o2.name());
        }
        return rank1.compareTo(rank2);
    }
}
