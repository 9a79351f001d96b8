package unnamed;

/**
 * Brings a component up to date after the look and feel has changed; see {@link EdtUtil#register}.
 */
@FunctionalInterface
public interface Refresher {

    void refresh();
}
