/*
 * Callback interface that takes one int value per call to handle.
 */
package unnamed;

interface IntHandler {
	void handle(int value);
}
