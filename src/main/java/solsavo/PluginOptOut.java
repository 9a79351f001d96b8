package solsavo;

/**
 * Thrown by the constructor of a plug-in that chooses not to be loaded (for instance because what it needs is
 * not there); the program then leaves it out without a message.
 */
public class PluginOptOut extends RuntimeException {

    public PluginOptOut(String reason) {
        super(reason);
    }
}
