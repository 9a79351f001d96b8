package unnamed;

/**
 * Searches sorted arrays.
 */
final class ArrayIndex {
    private ArrayIndex() {
    }

    /**
     * The index of the last value not greater than {@code value} in an ascending array (such as the start
     * offsets of lines: the line that holds an offset); 0 when all are greater.
     */
    static int find(int[] ascending, int value) {
        int low = 0;
        int high = ascending.length - 1;
        while (low < high) {
            int middle = (low + high + 1) >>> 1;
            if (ascending[middle] <= value) {
                low = middle;
            } else {
                high = middle - 1;
            }
        }
        return low;
    }
}
