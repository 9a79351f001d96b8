/*
 * Mouse adapter that overrides nothing, so every inherited mouse handler stays empty.
 */
package unnamed;

import java.awt.event.MouseAdapter;

class NoopMouseAdapter extends MouseAdapter {
}
