/*
 * Maps each NodeRole to a display color, choosing the dark or default table on every call from the
 * ColorFactory's dark-mode flag. Both tables are filled once in the static block.
 */
package unnamed;

import java.awt.Color;
import java.util.EnumMap;
import java.util.Map;

public final class NodeColors {
  private static final Map<NodeRole, Color> defaultColors = new EnumMap<>(NodeRole.class);
  private static final Map<NodeRole, Color> darkColors = new EnumMap<>(NodeRole.class);
  
  private NodeColors() {}
  
  public static Color colorFor(NodeRole role) {
    // Returns null for any role that has no entry in the chosen map.
    return ColorFactory.getInstance().isDarkMode() ? darkColors.get(role) : defaultColors.get(role);
  }
  
  static {
    defaultColors.put(NodeRole.SUPER, Color.ORANGE);
    defaultColors.put(NodeRole.CLASS, Color.GREEN);
    defaultColors.put(NodeRole.SUB, Color.YELLOW);
    defaultColors.put(NodeRole.INTERFACE, Color.CYAN);
    defaultColors.put(NodeRole.SUB_INTERFACE, new Color(180, 255, 255));
    defaultColors.put(NodeRole.IMPLEMENTATION, Color.MAGENTA);
    defaultColors.put(NodeRole.NONE, new Color(220, 220, 220));
    defaultColors.put(NodeRole.MARKER, Color.WHITE);
    
    // Copying here, before NOT_APPLICABLE is added, gives the dark table the same colors for every
    // earlier role; a role later put only into defaultColors would be missing from darkColors.
    darkColors.putAll(defaultColors);
    // the two schemes differ only in the hue used for NOT_APPLICABLE
    defaultColors.put(NodeRole.NOT_APPLICABLE, Color.getHSBColor(0.6f, 1.0f, 1.0f));
    darkColors.put(NodeRole.NOT_APPLICABLE, Color.getHSBColor(0.55f, 1.0f, 1.0f));
  }
}
