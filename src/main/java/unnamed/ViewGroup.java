/*
 * Named group of structure types filled in-package by ViewDefinition; getStructures returns a
 * read-only view and needs structures set first.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import solsavo.viewer.presentation.GenericLinkedViewBase;

public class ViewGroup {
  String name;
  List<GenericLinkedViewBase.StructureType> structures;

  public List<GenericLinkedViewBase.StructureType> getStructures() {
    return Collections.unmodifiableList(structures);
  }

  public String getName() {
    return name;
  }
}
