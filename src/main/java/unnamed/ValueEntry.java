package unnamed;

/**
 * What a {@link CalibratedComboBox} knows of one registered field: its internal value and the text last
 * shown for it.
 */
class ValueEntry {
    double value;
    String text = "";
}
