/*
 * Returns the fixed name from the render options, or null when hidden, ignoring the context,
 * modes, file and every other argument.
 */
package unnamed;

import java.io.File;

class FieldNameSource extends ResolverBase {
  FieldNameSource(String name) {
    super(name);
  }

  @Override
  public String chooseName(
      boolean hidden,
      DisplayContext context, RenderOptions options,
      boolean queryMode, boolean baseMode,
      boolean altMode, String baseName, String queryName,
      File file, boolean main, boolean secondaryOnly) {
    return hidden ? null : options.fixedName;
  }
}
