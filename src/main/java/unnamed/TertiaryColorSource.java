package unnamed;

/** The background colour of the saved image. */
class TertiaryColorSource extends ColorSource {

    TertiaryColorSource() {
        super("Background Colour");
    }
}
