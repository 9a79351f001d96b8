/*
 * Holds a watchpoint request and a cache whose JDI value keys are held weakly.
 */
package unnamed;

import com.sun.jdi.Value;
import com.sun.jdi.request.WatchpointRequest;

import java.util.Map;
import java.util.WeakHashMap;

class WatchpointEntry
{
   WatchpointRequest watchpoint;
   final Map<Value, Object> valueCache = new WeakHashMap<>();

   WatchpointEntry() { }
}
