/*
 * Looks up an accessible member of a reference type by name, with the evaluation context passed to
 * the lookup.
 */
package unnamed;

import com.sun.jdi.Accessible;
import com.sun.jdi.ReferenceType;

interface MemberFinder<T extends Accessible> {
   T find(ReferenceType refType, String name, EvalContext context);
}
