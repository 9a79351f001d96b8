package unnamed;

/**
 * Operations on the cell masks of a {@link CellGrid}: {@code boolean[column][row]} arrays.
 */
public final class GridCells {
    private GridCells() {
    }

    /**
     * Marks the cells of the rectangle at column {@code x}, row {@code y}, {@code width} columns wide and
     * {@code height} rows high.
     */
    public static void fill(boolean[][] cells, int x, int y, int width, int height) {
        for (int column = x; column < x + width; column++) {
            for (int row = y; row < y + height; row++) {
                cells[column][row] = true;
            }
        }
    }
}
