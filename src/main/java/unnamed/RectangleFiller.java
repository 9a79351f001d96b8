package unnamed;

/**
 * Marks the rectangle given by a keyed column and two keyed rows of a
 * {@link CellGrid} in a cell mask.
 */
public class RectangleFiller implements CellFiller {
    private final byte columnKey;
    private final byte rowKey;
    private final byte spanKey;

    public RectangleFiller(byte columnKey, byte rowKey, byte spanKey) {
        this.columnKey = columnKey;
        this.rowKey = rowKey;
        this.spanKey = spanKey;
    }

    @Override
    public void fillCells(boolean[][] cells, CellGrid grid) {
        int column1 = grid.columnOf(columnKey);
        int column2 = column1 + grid.getWidth();
        int row1 = grid.rowOf(rowKey);
        int row2 = grid.rowOf(spanKey) + grid.getHeight();
        GridCells.fill(cells, column1, row1, column2 - column1, row2 - row1);
    }
}
