/*
 * Contract exposing a project and a tag, plus a per-file acceptance test.
 */
package unnamed;

import java.io.File;

public interface LaunchSource {
	Project getProject();

	boolean accepts(File file);

	Object getTag();
}
