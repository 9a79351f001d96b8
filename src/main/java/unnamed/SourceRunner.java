package unnamed;

public class SourceRunner {
  public static String runScript(FileContext fileContext, char[] text, int line, String script) {
    ParserSession session = new ParserSession(fileContext, text, line, script, DialectKind.CSD);
    try {
      session.parseUnit().visit(new SourceListener());
      return null;
    } catch (ParseException e) {
      return ExceptionFormatter.format(e);
    } 
  }
}
