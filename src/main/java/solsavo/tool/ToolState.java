package solsavo.tool;

import java.util.Properties;

/**
 * The values that a tool keeps for a project (see {@link StateStorage}), by name.
 */
public class ToolState extends Properties {
}
