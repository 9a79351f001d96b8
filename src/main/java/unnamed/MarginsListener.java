package unnamed;

/** Hears of the grid that the user chose in {@link MarginsDialog}. */
interface MarginsListener {

    void settingsChosen(GridSettings settings);
}
