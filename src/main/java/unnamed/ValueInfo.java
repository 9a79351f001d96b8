/*
 * Holds one viewed value with its session, expression, names, scope and optional text or XML
 * document. Four constructors fill different field subsets: one from a ViewNode2 host, two from an
 * evaluated Value and Type, and one carrying only a raw name and recursive flag. Fields a
 * constructor does not set stay null or false, and only the expression can change afterward,
 * through clearExpression.
 */
package unnamed;

import solsavo.viewer.ViewerInitData;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;

public class ValueInfo {
  private ViewerController session;
  private ViewNode2 host;
  private Value value;
  private Type type;
  private String expression;
  private String fullName;
  private Scope scope;
  private String displayName;
  private String text;
  private Document xmlDocument;
  private String rawName;
  private boolean recursive;

  public ValueInfo(ViewerController paramViewerController, ViewNode2 paramViewNode2, String paramString1, String paramString2, Scope paramScope) {
    this.session = paramViewerController;
    this.host = paramViewNode2;
    this.expression = paramString1;
    this.fullName = paramString2;
    this.scope = paramScope;
    // The host's text is read once here, so later changes to it do not change the display name.
    this.displayName = this.host.getText();
  }

  public ValueInfo(ViewerController paramViewerController, Value paramValue, Type paramType, String paramString1, String paramString2, Scope paramScope, String paramString3, Document paramDocument) {
    this.session = paramViewerController;
    this.value = paramValue;
    this.type = paramType;
    this.expression = paramString1;
    this.fullName = paramString2;
    this.scope = paramScope;
    this.text = paramString3;
    this.xmlDocument = paramDocument;
  }

  public ValueInfo(ViewerInitData paramViewerInitData, Value paramValue, Type paramType, String paramString1, String paramString2, Scope paramScope, String paramString3) {
    // The init data must be a ViewerState; any other implementation throws ClassCastException.
    this.session = ((ViewerState)paramViewerInitData).getModel();
    this.value = paramValue;
    this.type = paramType;
    this.expression = paramString1;
    this.fullName = paramString2;
    this.scope = paramScope;
    this.text = paramString3;
  }

  public ValueInfo(String paramString, boolean paramBoolean) {
    this.rawName = paramString;
    this.recursive = paramBoolean;
  }

  public ViewerController getSession() { return this.session; }

  public Type getType() {
    return this.type;
  }

  public String getRawName() {
    return this.rawName;
  }

  /**
   * Falls back from display name to full name to raw name; for example, an instance from the
   * name-and-flag constructor has neither of the first two, so its raw name is returned.
   */
  public String getDisplayName() {
    if (this.displayName != null) return this.displayName;
    if (this.fullName != null) return this.fullName;
    return this.rawName;
  }

  public String getExpression() {
    return this.expression;
  }

  public Scope getScope() {
    return this.scope;
  }

  public String getFullName() {
    return this.fullName;
  }

  public ViewNode2 getHost() {
    return this.host;
  }

  public String getText() {
    return this.text;
  }

  public Value getValue() {
    return this.value;
  }

  public Document getXmlDocument() {
    return this.xmlDocument;
  }

  public boolean hasRawName() {
    // Only the name-and-flag constructor sets rawName, so this is false for the other three.
    return this.rawName != null;
  }

  public boolean isRecursive() {
    return this.recursive;
  }

  public void clearExpression() {
    this.expression = null;
  }
}
