/*
 * Declares each listed variable when the action runs. Every entry gets a value, either resolved
 * from its own text against its declared type or a default chosen by that type. While a scope
 * stack is open, the variable becomes a local entry of the innermost scope. Otherwise it goes into
 * the current frame and is looked up again, so a declaration that did not take raises an
 * expression exception naming the variable.
 */
package unnamed;

import com.sun.jdi.PrimitiveType;
import com.sun.jdi.Value;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import solsavo.viewer.jgrdi.ValueAndType;

final class AssignVariablesAction
  extends ActionBase
{
  final OwnerKind owner;
  final boolean forceAssign;
  /**
   * Entries are handled in list order; a later entry with the same name replaces the earlier one
   * in the local entry map.
   */
  final List<? extends VariableInfo> entries;
  final VmContext vmContext;
  
  AssignVariablesAction(VmContext vmContext, OwnerKind owner, Collection collection, boolean forceAssign, List entries, Scope2 scope)
  {
    super(vmContext, collection, scope);
    this.vmContext = vmContext;
    this.owner = owner;
    this.forceAssign = forceAssign;
    this.entries = entries;
  }
  
  @Override
  public ActionResult execute()
    throws EvalException, ExpressionException
  {
    Iterator it = entries.iterator();
    while (it.hasNext())
    {
      VariableInfo info = (VariableInfo)it.next();
      Value value;
      // An entry with a value has it resolved against its declared type; without one, primitive
      // types get a primitive default and every other type gets an object default.
      if (info.value != null) {
        value = vmContext.resolveValue(info.type, info.value).toMirror();
      } else if ((info.type instanceof PrimitiveType)) {
        value = new DefaultPrimitiveValue(vmContext);
      } else
        value = new DefaultObjectValue(vmContext);
      
      // inside an open scope the variable is recorded as a local entry of the innermost scope
      if ((vmContext.scopeStack != null) && (!vmContext.scopeStack.isEmpty()))
      {
        // The map is created lazily on the first local declaration and then reused for later ones.
        if (vmContext.localEntries == null) {
          vmContext.localEntries = new HashMap<>();
        }
        LocalEntry entry = new LocalEntry();
        entry.owner = owner;
        entry.forceAssign = forceAssign;
        entry.value = value;
        vmContext.localEntries.put(info.name, entry);
        // The name also goes into the list of the top scope on the stack, and the continue skips
        // the frame declaration below.
        vmContext.scopeStack.get(vmContext.scopeStack.size() - 1).add(info.name);
        continue;
      }
      
      vmContext.frame.declare(info.type, value, info.name, forceAssign);
      // Reading the name back checks that the frame accepted the declaration; a null lookup aborts
      // the remaining entries.
      ValueAndType varInfo = vmContext.frame.lookup(info.name);
      if (varInfo == null) {
        String varName = info.name;throw new ExpressionException(errorPrefix + varName);
      }
    }
    
    // The action has no result value; its whole effect is the declarations.
    return null;
  }
  
  private static final String errorPrefix = decodeText(114, decodeChars(
    ""));
  private static char[] decodeChars(String text) {
    char[] decoded = text.toCharArray();
    if (2 > decoded.length) {
      decoded[0] = ((char)(decoded[0] ^ 0x76));
    }
    return decoded;
  }
  
  /**
   * Rewrites the array in place: each char is XORed with the seed and with a key picked by the
   * index modulo 7, and the result is interned.
   */
  private static String decodeText(int i, char[] chars) {
    int length = chars.length;
    char[] decoded = chars;
    int key = i;
    for (int index = 0; length > index; index++) {
      String fragment = new String(decoded);
      int keyPart = key;
      char[] target = decoded;
      switch (index % 7) {
      case 0: 
        i = 87;
        break;
      case 1: 
        i = 26;
        break;
      case 2: 
        i = 91;
        break;
      case 3: 
        i = 115;
        break;
      case 4: 
        i = 94;
        break;
      case 5: 
        i = 32;
        break;
      case 6: 
      default: 
        i = 118;
      }
      target[index] = ((char)(keyPart ^ i ^ fragment.charAt(index)));
      length = decoded.length;
    }
    return new String(decoded).intern();
  }
}
