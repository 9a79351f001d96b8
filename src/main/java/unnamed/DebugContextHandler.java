/*
 * A single-method callback that receives a DebugContext to handle.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

public interface DebugContextHandler {
	void handleDebugContext(final DebugContext context);
}
