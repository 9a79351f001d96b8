/*
 * Runs the first action whose condition holds. The primary condition guards the fallback action,
 * and then each branch is tried in list order. A branch without a condition runs unconditionally.
 * The chosen action's result is returned, or null when nothing runs.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class ConditionalAction
  extends ActionBase
{
  private final CachedSource primary;
  private final ActionBase fallback;
  private final List<Branch> branches;
  final VmContext vmContext;
  
  ConditionalAction(VmContext vmContext, Collection collection, CachedSource primary, ActionBase fallback, List branches, Scope2 scope)
  {
    super(vmContext, collection, scope);
    this.vmContext = vmContext;
    this.primary = primary;
    this.fallback = fallback;
    this.branches = branches;
  }
  
  @Override
  public ActionResult execute()
    throws EvalException, ExpressionException
  {
    ConditionResult result = (ConditionResult)vmContext.evaluate(primary.getCachedValue());
    try
    {
      if (result.satisfied) {
        // Faults from the chosen action pass through wrapFault, which returns them unchanged.
        return fallback.execute();
      }
    }
    catch (EvalException fault) {
      throw wrapFault(fault);
    } 
    // A null branch list means only the primary condition is checked.
    if (branches != null) {
      for (Iterator<Branch> it = branches.iterator(); it.hasNext();)
      {
        Branch branch = it.next();
        // a branch without a condition always runs
        if (branch.condition == null) {
          try
          {
            return branch.action.execute();
          }
          catch (EvalException fault) {
            throw wrapFault(fault);
          } 
        }
        // Conditions are evaluated one branch at a time, so the conditions after the branch that
        // runs are never evaluated.
        result = (ConditionResult)vmContext.evaluate(branch.condition.getCachedValue());
        try {
          if (result.satisfied) {
            return branch.action.execute();
          }
        } catch (EvalException fault) {
          throw wrapFault(fault);
        } 
      } 
    }
    
    return null;
  }
  
  private static EvalException wrapFault(EvalException fault) {
    return fault;
  }
}
