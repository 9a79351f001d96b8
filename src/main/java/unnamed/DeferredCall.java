/*
 * Holds the seven arguments for one call to the session's performDeferred so the call can run
 * later as an Action2. Two instances are equal when all seven arguments match.
 */
package unnamed;

import java.awt.Component;

class DeferredCall implements Action2
{
   final DebugSession outer;
   private final String err;
   private final Object data;
   private final Component component;
   private final int k;
   private final int m;
   private final int j;
   private final Object p;

   DeferredCall(DebugSession as, String err, Object data, Component component, int k, int m, int i, Object p)
   {
      outer = as;
      this.err = err;
      this.data = data;
      this.component = component;
      this.k = k;
      this.m = m;
      this.j = i;
      this.p = p;
   }

   @Override
   public boolean execute()
   {
      // Returns true once the forwarded call returns, and any exception from that call propagates.
      outer.performDeferred(err, data, component, k, m, j, p);
      return true;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (obj instanceof DeferredCall)
      {
         DeferredCall call = (DeferredCall)obj;
         return ArrayEquality.pairsEqual(new Object[]{err, call.err, data, call.data, component, call.component, p, call.p})
               && k == call.k
               && m == call.m
               && j == call.j;
      }
      else
      {
         return false;
      }
   }

   @Override
   public int hashCode()
   {
      // The three ints are folded into one seed: k=1, m=2, j=3 gives 256+62+3 = 321. The session
      // reference is left out of both equality and the hash.
      return ArrayEquality.hash((k << 8) + m * 31 + j, new Object[]{err, data, component, p});
   }
}
