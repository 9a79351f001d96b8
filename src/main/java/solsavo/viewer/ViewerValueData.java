package solsavo.viewer;

import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

// Access to a value and its type information.
public interface ViewerValueData {
  
  // get the Value
  public Value value();  

  // get the Declared Type
  public Type declaredType();
  
  // get the effective declared type
  public Type effectiveDeclaredType();
    
  // get the index expressions
  public String indexExpressions();  
}
