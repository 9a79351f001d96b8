package solsavo.viewer;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

public interface ViewerCreateData
{
  public String getNativeValueTypeName();  // e.g. "long" or "boost::asio::file_handle"
  public DebugContext getDebugContext();
  public Value getValue();
  public boolean supportsSubViewers();
  public boolean isSubViewer();
  public boolean supportsAnimation();
  
  //
  // For viewers that need language-specific info to construct/render
  public int getLanguage();
}
