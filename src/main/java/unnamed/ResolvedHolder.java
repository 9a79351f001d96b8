/*
 * Mutable record of a name, its span and whether it has been resolved; resolved starts false.
 */
package unnamed;

public class ResolvedHolder {
   String name;
   TokenSpan scope;
   boolean resolved;
}
