/*
 * Selects a source item by mode, with base first, then query, then alternate, else main, records
 * the choice in the context flags, and passes the item to a subclass's resolveName.
 */
package unnamed;

import java.io.File;

abstract class FileNameSource extends ResolverBase {
  FileNameSource(String name) {
    super(name);
  }

  FileNameSource(String name, boolean deferred) {
    super(name, deferred);
  }

  @Override
  public String chooseName(
      boolean hidden,
      DisplayContext context, RenderOptions options,
      boolean queryMode, boolean baseMode,
      boolean altMode, String baseName, String queryName,
      File file, boolean main, boolean secondaryOnly) {
    SourceItem source;
    if (baseMode) {
      // The flags are updated before the hidden check, so a hidden call still marks the context.
      context.flags = context.flags | 8;
      source = options.baseSource;
    } else if (queryMode) {
      context.flags |= 3;
      source = options.querySource;
    } else if (altMode) {
      source = options.altSource;
      if (source == null) {
        // A missing alternate source gives an empty name without consulting the subclass.
        return hidden ? null : "";
      }
    } else {
      context.flags |= 1;
      source = options.mainSource;
    }

    if (hidden) {
      return null;
    } else {
      return resolveName(source, file, main);
    }
  }

  public abstract String resolveName(SourceItem source, File file, boolean main);
}
