/*
 * Calls getCachedValue on its source for its effect when executed, discards the returned value,
 * and yields no result.
 */
package unnamed;

import java.util.Collection;

class InvokeTaskAction
  extends ActionBase
{
  private final CachedSource action;
  final VmContext vmContext;
  
  InvokeTaskAction(VmContext vmContext, Collection collection, CachedSource action, Scope2 scope)
  {
    super(vmContext, collection, scope);
    this.vmContext = vmContext;
    this.action = action;
  }
  
  @Override
  public ActionResult execute()
    throws EvalException, ExpressionException
  {
    action.getCachedValue();
    return null;
  }
}
