package unnamed;

/**
 * Stands for a tool window when the program is told that it was shown or hidden
 * ({@link solsavo.tool.SolsaVoFrame.VisibilityHandler}).
 */
public interface FrameVisibilityKey {
}
