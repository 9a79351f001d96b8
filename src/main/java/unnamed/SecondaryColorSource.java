package unnamed;

/** The shadow colour of the saved image. */
class SecondaryColorSource extends ColorSource {

    SecondaryColorSource() {
        super("Shadow Colour");
    }
}
