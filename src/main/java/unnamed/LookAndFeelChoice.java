package unnamed;

/**
 * A look and feel that the setup wizard offers: its name, shown in the list, and its class.
 */
class LookAndFeelChoice {
    final String name;
    final String className;

    LookAndFeelChoice(String name, String className) {
        this.name = name;
        this.className = className;
    }

    @Override
    public String toString() {
        return name;
    }
}
