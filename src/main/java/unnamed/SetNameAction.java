/*
 * When executed, stores the given name into the context's current scope and returns no result.
 */
package unnamed;

class SetNameAction
  extends ActionBase
{
  private final String fieldName;
  final VmContext vmContext;
  
  SetNameAction(VmContext vmContext, String fieldName)
  {
    super(vmContext);
    
    this.vmContext = vmContext;
    this.fieldName = fieldName;
  }
  
  @Override
  public ActionResult execute()
    throws EvalException, ExpressionException
  {
    vmContext.scope.name = fieldName;
    
    return null;
  }
}
