package unnamed;

/**
 * What is to be done once the program that still runs has ended, before another is started in its place.
 */
interface PostExecAction extends PostExecListener {
}
