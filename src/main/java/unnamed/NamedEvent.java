package unnamed;

/**
 * An event or item that carries a name: the base of the items handed to listeners such as
 * {@link ClassTreeListener}.
 */
public class NamedEvent {
    private final String name;

    public NamedEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
