/*
 * Extends TitleSource with accessors for a context's source and output files, project descriptor,
 * content pane and index.
 */
package unnamed;

import java.io.File;

import javax.swing.JComponent;

public interface ExtendedContext extends TitleSource {

  File getSourceFile();

  Project getDescriptor();

  JComponent getContentPane2();

  File getOutputFile();

  int getIndex();
}
