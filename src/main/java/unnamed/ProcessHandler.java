package unnamed;

/**
 * What is to be done when a program that the user started has ended (see {@link ProgramLauncher}).
 */
interface ProcessHandler extends PostExecListener {
}
