package unnamed;

/**
 * An item of a project combo box: a project, shown by its name, or none.
 */
class DisplayWrapper {
    /** The project, or null for none. */
    final Project value;

    DisplayWrapper(Project value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value == null ? "(none)" : value.getName();
    }
}
