/*
 * Declares a single title accessor, which ExtendedContext extends.
 */
package unnamed;

public interface TitleSource {

  String getTitle();
}
