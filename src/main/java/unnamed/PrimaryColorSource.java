package unnamed;

/** The text colour of the saved image. */
class PrimaryColorSource extends ColorSource {

    PrimaryColorSource() {
        super("Text Colour");
    }
}
