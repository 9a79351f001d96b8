/*
 * Carries what a viewer is built from: sub-viewer and animation flags, the value, its debug
 * context, the native type name and the language. The language is copied from the debug context in
 * the constructor, so getLanguage keeps working after constructionDone clears value and
 * debugContext. From then on getValue and getDebugContext return null.
 */
package solsavo.viewer;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

//
// Holds the info needed to construct a viewer
public class ViewerCreateDataImpl implements ViewerCreateData
{
  private final boolean subViewersSupported;
  private final boolean animationSupported;

  private Value value;
  private DebugContext debugContext;
  private final String nativeValueTypeName;
  private final int language;

  private final boolean subViewer;  

  public ViewerCreateDataImpl(
      boolean isSubViewer, boolean subViewersSupported,
      boolean animationSupported, Value v,
      DebugContext debugContext, String nativeValueTypeName)
  {
    this.subViewer = isSubViewer;
    this.subViewersSupported = subViewersSupported;
    this.animationSupported = animationSupported;
    this.value = v;
    this.debugContext = debugContext;    
    // Read eagerly so it outlives constructionDone; a null debugContext throws
    // NullPointerException here.
    this.language = this.debugContext.getLanguage();
    this.nativeValueTypeName = nativeValueTypeName;
  }

  /** Get the debugContext on which the information will be retrieved. */
  @Override
  public DebugContext getDebugContext() { return debugContext; }

  @Override
  public Value getValue() { return value; }

  @Override
  public boolean isSubViewer() { return subViewer; }

  @Override
  public boolean supportsAnimation() { return animationSupported; }

  @Override
  public boolean supportsSubViewers() { return subViewersSupported; }
  
  public void constructionDone() {
    // Drop the references that are only needed during construction.
    this.value = null;
    this.debugContext = null;
  }

  @Override
  public String getNativeValueTypeName() { return this.nativeValueTypeName; }

  @Override
  public int getLanguage() { return language; }
}
