/*
 * Pairs a name with an AttributeMap; the fields are set within the package, with no setters.
 */
package unnamed;

public class NamedNode {
  String name;
  AttributeMap node;

  public String getName() {
    return name;
  }

  public AttributeMap getNode() {
    return node;
  }
}
