/*
 * Parses a text in the CSD dialect and walks the parse tree with a listener, returning null on
 * success or the formatted parse error.
 */
package unnamed;

public class SourceRunner {
  public static String checkSyntax(FileContext fileContext, char[] text, int length, String name) {
    ParserSession session = new ParserSession(fileContext, text, length, name, DialectKind.CSD);
    try {
      session.parseUnit().visit(new SourceListener());
      return null;
    } catch (ParseException e) {
      return ExceptionFormatter.format(e);
    } 
  }
}
