/*
 * Answers debugger requests for values, types, locals and evaluation against one JDI thread. It
 * keeps a current ScopeSource that starts as the default frame and can be moved to frames with
 * higher indexes on the same thread. adjustForScope builds and caches a ScopeSource for each frame
 * it walks, and also caches each scope-and-test outcome. getContextClass, getContextScope,
 * getLocalVariables, getValue, getThread and evaluate then act on whichever context was last
 * selected, until restoreDefaultScope moves back; the caches are kept. Most JDI failures are
 * rethrown as ViewerException or its subtypes, with message texts taken from a static string table
 * filled during class initialization.
 */
package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.BadArgumentException;
import solsavo.viewer.jgrdi.BadFormatException;
import solsavo.viewer.jgrdi.LocalsNotAvailableException;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.NoSuchTypeException;
import solsavo.viewer.jgrdi.ScopeAndTest;
import solsavo.viewer.jgrdi.SubValue;
import solsavo.viewer.jgrdi.SubValueTypes;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.UnknownTypeException;
import solsavo.viewer.jgrdi.ValueAndType;
import solsavo.viewer.jgrdi.ValueIsNotAClassObjectException;
import solsavo.viewer.jgrdi.WrongStateException;

/**
 * Implements the solsavo.viewer.jgrdi.DebugContext interface for a JDI
 * debug session.  Scope tests are answered by searching the stack frames
 * of the thread, each wrapped in a ScopeSource; the ScopeSource objects
 * and the results of scope tests are cached.
 */
public class JdiDebugContext implements solsavo.viewer.jgrdi.DebugContext
{
    // This stack frame context describes the scope that is initially in
    // effect.
    private final ScopeSource defaultContext;
    
    // This stack frame context describes the current scope.
    private ScopeSource currentContext;
    
    // the index of the highest stack frame on the stack that we've examined
    private int frameIndex;
    
    // list of contexts we've created for frames above the default context
    private List<ScopeSource> cachedContexts;
    
    // Used to speed up scope tests, uses the scope and the test as the key
    // to a ScopeSource that will be used in the test.  A null value means all
    // frames have been exhausted.
    private Map<ScopeAndTest, ScopeSource> scopeCache;
    
    // the session to which this object belongs.
    private final ViewerModel session;
    
    
    /**
     * Copied once from the session in the constructor, so isDalvikVM never has to query the
     * session again.
     */
    private final boolean dalvikVm; // whether the VM is a Dalvik VM
    
    
    ///////////////////////////////////////////////////////////////////////////
    //  static 
    ///////////////////////////////////////////////////////////////////////////
    /** Wraps an object reference and its type; null for a null reference. */
    private static ValueAndType toValueAndType(ObjectReference objRef) 
    {
        // Builds the type from the referenced object itself rather than from a declared type, and
        // passes false as the last ValueAndType flag, unlike evaluate, which derives that flag
        // from the evaluator result.
        return (objRef == null) ? null 
            : new ValueAndType(new JdiValue(objRef),
                               new JdiType(JdiUtil2.getTypeOf(objRef)),
                               false);
    }
    
    ///////////////////////////////////////////////////////////////////////////
    //  constructor and public methods
    ///////////////////////////////////////////////////////////////////////////
    public JdiDebugContext(ScopeSource defaultContext, ViewerModel session)
    {
        this.defaultContext = defaultContext;
        // Starting at the default frame's index makes the first frame searched by adjustForScope
        // the one just above it. For example, a default index of 2 means index 3 is tried first.
        this.frameIndex = this.defaultContext.getFrameIndex();
        currentContext = defaultContext;
        this.session = session;
        dalvikVm = session.isDalvikVm();
    }
    
    
    /**
     * Picks a frame whose scope the given scope includes under the test, and makes it current. It
     * tries three sources in order: the answer cache, then frames already wrapped, then new frames
     * up to the stack top. The default frame itself is never tested here.
     */
    @Override
    public boolean adjustForScope(	solsavo.viewer.jgrdi.Scope scope,
            					solsavo.viewer.jgrdi.ScopeTest test)
    {
    	ScopeAndTest key = new ScopeAndTest(scope, test);
    	
		// get ScopeSource previously found to match the scope and the test
    	if (scopeCache != null)
    	{
    		// A cached hit skips the scope test entirely, so a second call with an equal scope and
    		// test costs one map lookup.
    		ScopeSource cache_ctx = scopeCache.get(key);
    		if (cache_ctx != null)
    		{
    			currentContext = cache_ctx;
    			return true;
    		}
    		else if (scopeCache.containsKey(key)) // null value: we checked all contexts
    		{
    			// A key stored with a null value records an earlier full search that failed.
    			// Returning early avoids rescanning frames that cannot have changed in this
    			// context.
    			return false;
    		}
    	}	
    	
    	// see if any existing contexts can be used
    	if (cachedContexts != null)
    	{
    		// Checks frames already wrapped by earlier calls in stack order, so the lowest-index
    		// match wins, the same frame the walk below would have found first.
    		for (ScopeSource ctx : cachedContexts)
    		{
    			if (scope.includes(ctx.getScope(), test))
    			{
    				currentContext = ctx;
    				if (scopeCache == null)
    				{
    					scopeCache = new HashMap<ScopeAndTest, ScopeSource>();
    				}
    				scopeCache.put(key, ctx);
    				return true;
    			}
    		}
    	}
    	
    	// if still not found, get frame scopes until match or "top" of
    	// stack is reached, putting all new scope objects into cached list
    	ThreadReference thread = defaultContext.getThread();
    	// The frame count is read once per search. Frames that no longer fit under it are not
    	// visited.
    	int framesTotal = JdiUtil2.getFrameCount(thread);
        if (cachedContexts == null)
        {
           cachedContexts = new ArrayList<ScopeSource>();
        }
	   // Trace: with frameIndex 2 and 5 frames, frames 3 and then 4 are wrapped and tested;
	   // frameIndex ends at 4, so a later call builds no new frames and relies on cachedContexts
	   // alone.
	   while (frameIndex + 1 < framesTotal)
	   {
		  frameIndex++;
		  ScopeSource newCtx = new ScopeSource(thread, frameIndex);
		  // Each new frame is kept even when it fails this test, so other scopes and tests can
		  // reuse it without wrapping it again.
		  cachedContexts.add(newCtx);
		  if (scope.includes(newCtx.getScope(), test))
		  {
			 currentContext = newCtx;
			 if (scopeCache == null)
		     {
		        scopeCache = new HashMap<ScopeAndTest, ScopeSource>();
		     }
			 scopeCache.put(key, newCtx);
			 return true;
		  }
	   }
	   // no more to check.. add null object for current test and
	   // return false
	   if (scopeCache == null)
	   {
	      scopeCache = new HashMap<ScopeAndTest, ScopeSource>();
	   }
	   // A null entry marks this scope and test as exhausted, which the containsKey branch above
	   // relies on.
	   scopeCache.put(key, null);
	   return false;
    }
    
    
    @Override
    public String canInvokeOrEval()
    {
       // Returns whatever the session reports for the current context's thread; invokeOnThread
       // treats any non-null result as a reason to refuse.
       return session.getInvokeBlocker(getThread());
    }
    
    
    @Override
    public solsavo.viewer.jgrdi.Value createNullValue()
       throws ViewerException
    {
       return new JdiValue(null);
    }
    
    
    @Override
    public solsavo.viewer.jgrdi.Value createStringValue(String s)
       throws ViewerException
    {
       // Delegates to createPrimitiveValue with a fixed type name from the table, so string
       // mirrors go through the same error handling as primitives.
       return createPrimitiveValue(strings[35], s);
    }
    
    
    @Override
    public solsavo.viewer.jgrdi.Value
       createPrimitiveValue(String type, String s)
       throws ViewerException
    {
       // Mirrors are created in the VM of the current context's thread.
       ThreadReference tr = getThread();
       VirtualMachine vm = tr.virtualMachine();
       
       try
       {
          Value val;
 
          // The type name is matched exactly against table entries. Each branch parses the text
          // with the matching wrapper class before mirroring it.
          if (type.equals(strings[36]))
          {
             // Boolean.parseBoolean never fails: any text other than a case-insensitive "true"
             // becomes false, so "yes" yields a false mirror.
             val = vm.mirrorOf(Boolean.parseBoolean(s));
          }
          else if (type.equals(strings[3]))
          {
             val = vm.mirrorOf(Byte.parseByte(s));
          }
          else if (type.equals(strings[15]))
          {
             val = vm.mirrorOf(Short.parseShort(s));
          }
          else if (type.equals(strings[25]))
          {
             val =  vm.mirrorOf(Integer.parseInt(s));
          }
          else if (type.equals(strings[1]))
          {
             val = vm.mirrorOf(Long.parseLong(s));
          }
          else if (type.equals(strings[43]))
          {
             val = vm.mirrorOf(Float.parseFloat(s));
          }
          else if(type.equals(strings[14]))
          {
             val = vm.mirrorOf(Double.parseDouble(s));
          }
          else if(type.equals(strings[2]))
          {
             // A character value needs exactly one char of text; both empty text and two or more
             // chars are rejected.
             if (s.length() != 1)
             {
                throw new BadFormatException(strings[4]);
             }
             val = vm.mirrorOf(s.charAt(0));
          }
          else if (type.equals(strings[27]))
          {
             // Two distinct type names both produce a string mirror of the raw text.
             val = vm.mirrorOf(s);
          }
          else if (type.equals(strings[38]))
          {
             val = vm.mirrorOf(s);
          }
          else
          {
             throw new UnknownTypeException(strings[8] + type + strings[9]);
          }
          return new JdiValue(val);
       }
       catch (NumberFormatException e)
       {
          // Number parse failures become a format error; other runtime failures are wrapped below
          // with a short message.
          throw new BadFormatException(strings[40] + ErrorMessages.describe(e));
       }
       catch (RuntimeException e)
       {
          throw new ViewerException(JdiUtils.getShortMessage(e), e);
       }
    }

    @Override
    public ValueAndType evaluate(
    		String expr, solsavo.viewer.jgrdi.Value referencedClass,
    		NameToValue[] explicitLocals,
    		solsavo.viewer.jgrdi.Value thisObj,
    		Type exceptionClass, boolean invokeMethods, int colNumber)
    throws ViewerException
    {
        // Filled only inside the try; any failure there leaves the method by the catch, so these
        // are set whenever the checks after it run.
        Value returnVal;
        String err = null;
        boolean dontNeedParen = false;
        com.sun.jdi.Type returnValType;
        try
        {
            final ClassObjectReference trimmedReferencedClass;
            final NamedValue[] implicitLocals;
            if (referencedClass != null)
            {
                Value temp = (Value) referencedClass.getNativeValue();
                // A referenced class must be a class object in the target; any other value is
                // rejected before evaluation.
                if (!(temp instanceof  ClassObjectReference))
                {
                    err = strings[32] + JdiUtil2.describeValue(temp) + strings[7];
                    throw new ValueIsNotAClassObjectException(err);
                }
                trimmedReferencedClass = (ClassObjectReference) temp;
            }
            else
            {
                trimmedReferencedClass = null;
            }
            
            if (explicitLocals != null)
            {
                // Converts each name and value pair into a NamedValue holding the native JDI
                // value. A null array stays null, while an empty array gives an empty one.
                implicitLocals = new NamedValue[explicitLocals.length];
                for (int i = 0; i < explicitLocals.length; i++)
                {
                    implicitLocals[i] = new NamedValue(explicitLocals[i].name(),
                            (Value) explicitLocals[i].value().getNativeValue());
                }
            }
            else
            {
                implicitLocals = null;
            }
            
            VirtualMachine vm = getThread().virtualMachine();
            
            // Class loading is always forced for these evaluations.
            EnumSet<EvaluationOption> evalOpts = EnumSet.of(
                    EvaluationOption.FORCE_CLASS_LOADING);
            
            // The class path and evaluation options are fetched from the session for each call, so
            // they reflect the session at the time of evaluation.
            String classPath = session.getClassPath(currentContext.getThread());
            EvaluationOptions evalOptions = session.getEvaluationOptions();
            TypedValueInfo evalResult = 
                    Evaluator.evaluate(null, expr, 
                            currentContext, vm, session,
                            null, trimmedReferencedClass,
                            implicitLocals, false, false, evalOpts, 
                            classPath, null, evalOptions,
                            strings[44],
                            strings[16], null);
            
            // Evaluator has been called okay.  No exceptions thrown.
            returnVal = evalResult.getValue();
            returnValType = evalResult.getType();
            // The flag is inverted below when the result is built, so the result is marked true
            // unless the evaluator set DONT_NEED_PAREN.
            dontNeedParen = evalResult.hasModifier(ModifierFlag.DONT_NEED_PAREN);
        }
        catch (Throwable t)
        {
            // Catches every Throwable, including the ValueIsNotAClassObjectException thrown above,
            // so callers see only ViewerException with the original as cause.
            throw new ViewerException(strings[6] + t, t);
        }
        
        // parenthesized and exception results are reported as errors
        if (returnVal instanceof ParenthesizedValue)
        {
            // A parenthesized result carries a text and an object reference. Both are reported
            // through the exception, and the reference is wrapped as a ValueAndType cause, or null
            // if absent.
            ParenthesizedValue tempPV = (ParenthesizedValue)returnVal;
            String text = tempPV.text();
            ObjectReference cause = tempPV.reference();
            String t = text + strings[10] + expr + strings[39];
            ValueAndType causeValue = toValueAndType(cause);
            throw new ViewerException(t, null, causeValue);
        }
        else if (returnVal instanceof ExceptionValue)
        {
            // throw meaningful exception
            ExceptionValue exceptionValue = (ExceptionValue)returnVal;
            // The thrown object's message is combined with the expression text, and its reference
            // is attached the same way as for parenthesized results.
            String t = exceptionValue.getMessage() + strings[28] + expr +
               strings[0];
            ObjectReference cause = exceptionValue.getReference();
            ValueAndType causeValue = toValueAndType(cause);
            throw new ViewerException(t, null, causeValue);
        }
        return new ValueAndType(new JdiValue(returnVal), new JdiType(returnValType), !dontNeedParen);
    }
    
    @Override
    public solsavo.viewer.jgrdi.Type getContextClass()
    {
    	ReferenceType refType = currentContext.getReferenceType();
        // Returns no class both when the frame has no reference type and when its type name equals
        // one fixed table entry.
        if (refType == null || refType.name().equals(strings[29]))
        {
            return null;
        }
        return new JdiType(refType);
    }
    
    @Override
    public solsavo.viewer.jgrdi.Scope getContextScope()
    {
    	return currentContext.getScope();
    }
    
    /**
     * Returns the session to which this context belongs.
     */
    public ViewerModel getSession()
    {
    	return session;
    }
    
    @Override
    public solsavo.viewer.jgrdi.LocalVariable[]
       getLocalVariables() throws LocalsNotAvailableException
	{
		List<?> localsList;
		StackFrame frame = null;
		solsavo.viewer.jgrdi.LocalVariable[] retVal =
			null;
		// All three pre-checks pass true as the second argument, while the two lookup failures
		// further down pass false.
		if (currentContext == null)
		{
		   throw new LocalsNotAvailableException(strings[17],
		        		true);
		}
		frame = currentContext.getStackFrame();
		if (frame == null)
		{
		   throw new LocalsNotAvailableException(strings[23],
		        		true);
		}
		else if (FrameChecks.isNativeFrame(frame))
		{
		   throw new LocalsNotAvailableException(strings[23],
		          true);
		}
		else if (FrameChecks.isOpaqueFrame(frame))
		{
		   throw new LocalsNotAvailableException(strings[34],
		          true);
		}
		try
		{
		   // Only variables visible at the frame's current location are returned, in the order JDI
		   // lists them.
		   localsList = frame.visibleVariables();
		}
		catch (AbsentInformationException e)
		{
		   throw new LocalsNotAvailableException(strings[30], false);
		}
		catch(RuntimeException e)
		{
		   throw new LocalsNotAvailableException(JdiUtils.getLongMessage(e),
		         false);
		}
		
		retVal = new solsavo.viewer.jgrdi.LocalVariable[localsList.size()];
		for (int i = 0; i < localsList.size(); i++)
		{
		   com.sun.jdi.LocalVariable currentLocal =
		       (com.sun.jdi.LocalVariable)(localsList.get(i));
		   // Each JDI variable is wrapped so that getValue can later unwrap it through
		   // getNativeLocalVariable.
		   retVal[i] = new LocalVariableWrapper(currentLocal);
		}
		return retVal;
	}
    
    /**
     * Return the major version number of the target VM, as reported by
     * the session.
     */
    @Override
    public int getTargetMajorVersionNumber()
    {
    	return session.getTargetMajorVersion();
    }
    
    public ThreadReference getThread()
    {
        // Follows the current context, so after adjustForScope this may be a different frame's
        // thread rather than the default one's.
        return currentContext.getThread();
    }
    
    @Override
    public solsavo.viewer.jgrdi.Type getType(String typeName)
       throws NoSuchTypeException
    {
       VirtualMachine vm = getThread().virtualMachine();
       // When several loaded classes share the name, the first one JDI lists is used.
       List<?> classes = vm.classesByName(typeName);
       if (!classes.isEmpty())
       {
           ReferenceType r = (ReferenceType)(classes.get(0));
           // Array types and visible types are used directly; for other
           // types the session is asked to find the type first.
           if (!(r instanceof ArrayType) && !JdiUtil2.isVisibleType(r))
           {
               // The lookup's result is discarded here; the already loaded type is still returned.
               session.findType(typeName,
            		   getThread());
           }
           return new JdiType(r);
       }
       // A type not yet loaded is looked up through the session using the current thread. A null
       // from the session becomes NoSuchTypeException.
       ReferenceType type = session.findType(typeName, getThread());
       if (type != null)
       {
          return new JdiType(type);
       }
       throw new NoSuchTypeException(
          strings[21] + typeName + strings[18]);
    }
    
    @Override
    public solsavo.viewer.jgrdi.Value getValue(solsavo.viewer.jgrdi.LocalVariable local)
    {
       StackFrame frame;
       if (null == currentContext)
       {
          return null;
       }
       // Any missing context, missing frame or failure while reading, including a
       // ClassCastException from a foreign variable, gives null rather than an exception.
       frame = currentContext.getStackFrame();
       if (frame == null)
       {
          return null;
       }
       try
       {
          Value v = frame.getValue(
             (com.sun.jdi.LocalVariable)local.getNativeLocalVariable());
          return new JdiValue(v);
       }
       catch (Throwable t)
       {
             return null;
       }
    }
    
    /**
     * @param c The class to use if method is a constructor or a static method.
     * @param instance The object to use if c is null.
     * @param m The method to invoke.
     * @param args The arguments to pass to the method.
     * @param invokeSuper If true, the instance method is invoked non-virtually.
     * @return returnVal The value returned by the constructor or method.
     */
    public Value invokeOnThread(ClassType c,
			ObjectReference instance, Method m, 
			List<? extends Value> args, boolean invokeSuper)
                                 throws ViewerException
	{
       Value returnVal = null;
       
       // Refuse to invoke while the session blocks invocation or is disabled.
       String blocker = session.getInvokeBlocker(getThread());
       // Both refusal checks run before any state is saved, so a refused call leaves the session
       // untouched.
       if (blocker != null)
       {
          throw new WrongStateException(strings[26] + blocker);
       }
       else if(session.isDisabled())
       {
          throw new WrongStateException(strings[13]);
       }
       
       // Save information about the state so that it can be restored later
       ThreadReference thread = getThread();
       // The state is saved on the current context's thread. It is restored in the finally block
       // only when saving returned a non-null object, whether the call succeeded or threw.
       Object savedState = session.saveState(strings[11], thread);
       
       try
       {
          if (c == null)
          {
             // The value 1 is the JDI single-threaded invoke flag and 2 the non-virtual flag, so
             // invokeSuper gives 3 and other threads stay suspended.
             int options = 1;
             if (invokeSuper)
             {
                options += 2;
             }
             returnVal = instance.invokeMethod(thread, m,
                                               args, options);
           }
           else if (m.isConstructor())
           {
              // With a class and a constructor, a new instance is created; with a class and any
              // other method, a static call is made. Both are single-threaded.
              returnVal = c.newInstance(thread, m, args, 1);
           }
           else // not a constructor but a static method
           {
              returnVal = c.invokeMethod(thread, m, args, 1);
           }
        }
        catch (InvalidTypeException e)
        {
           // JDI type and thread-state failures get specific exception types; any other failure is
           // wrapped generically with its text.
           throw new BadArgumentException(strings[42] + 
                 ErrorMessages.describe(e));
        }
        catch(IncompatibleThreadStateException e)
        {
           throw new WrongStateException(strings[12] +
                 ErrorMessages.describe(e));
        }
        catch(Exception e)
        {
           throw new ViewerException(strings[24] + e, e);
        }
        finally
        {
           // Restore the state of the program
           if (savedState != null)
           {
              session.restore(thread, savedState);
           }
        }
        return returnVal;
	}
    
    @Override
    public void restoreDefaultScope()
    {
        // Only the current context moves back; cached frames and cached scope answers are kept.
        currentContext = defaultContext;
    }
    
    @Override
    public String getArrayElementTypeName(String symbAndType)
    {
       if (symbAndType.endsWith(strings[41]))
       {
          // Drops the final two characters only when the name ends with the table entry; for
          // example, a ten-character match returns its first eight characters, and other names
          // give null.
          return symbAndType.substring(0, symbAndType.length() - 2);
       }
       return null;
    }
    
    @Override
    public boolean isObjectName(String name)
    {
    	// Every name outside the fixed set built below counts as an object name, including empty
    	// or unknown names.
    	return !nonObjectNames.contains(name);
    }
    
    @Override
    public boolean isArrayName(String name)
    {
    	return name.endsWith(strings[20]);
    }
    
    @Override
    public boolean isDalvikVM()
    {
        return dalvikVm;
    }
    
    @Override
    public SubValue getSubValue(solsavo.viewer.jgrdi.Value val, 
    		EnumSet<SubValueTypes> svtypes, String valName)
    {
        // Sub-values are not offered here: this always returns null, getSubValues an empty list,
        // and getSubValuesLength zero.
        return null; // not implemented
    }
    
    @Override
    public List<solsavo.viewer.jgrdi.SubValue> 
        getSubValues(solsavo.viewer.jgrdi.Value parentValue, 
        		EnumSet<SubValueTypes> svtypes, 
        		BigInteger startIndex, int count)
    {
        return Collections.emptyList();
    }
    
    @Override
    public BigInteger
        getSubValuesLength(solsavo.viewer.jgrdi.Value parentValue,
        		EnumSet<SubValueTypes> svTypes, BigInteger maxLen)
    {
        return BigInteger.ZERO;
    }
    
	@Override
	public int getLanguage()
	{
		return 3; // language identifier of this context
	}
	
    
    /**
     * Each char is combined by exclusive-or with the key and then with one of seven constants
     * chosen by its index modulo 7. The result is interned, so equal entries share one String
     * instance.
     */
    private static String decodeString(int key, char[] chars) {
        for (int i = 0, length = chars.length; i < length; ++i) {
            int c = chars[i] ^ key;
            switch (i % 7) {
            case 0: c ^= 22; break;
            case 1: c ^= 123; break;
            case 2: c ^= 97; break;
            case 3: c ^= 36; break;
            case 4: c ^= 108; break;
            case 5: c ^= 39; break;
            default: c ^= 52; break;
            }
            chars[i] = (char) c;
        }
        return new String(chars).intern();
    }

    private static char[] toScrambledChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            // A text of exactly one char gets one extra exclusive-or with 52 on its first char;
            // longer texts pass through unchanged.
            chars[0] ^= 52;
        }
        return chars;
    }

    private final static String[] strings;
    static {
        // @formatter:off
        String[] decoded = new String[47];
        // Shared by both blocks, so the second block's entries are stored right after the first
        // block's in the same array.
        int j = 0;
        
        // first block: decoded with key 125, each entry preceded by its length
        String s = "";
        int k = s.length();
        int n = 2;
        int i = 0;
        while (true) {
            decoded[j++] = decodeString(125, toScrambledChars(s.substring(i, i + n)));
            i += n;
            if (i >= k) {
                break;
            }
            // After the first chunk, whose length is fixed before the loop, each chunk's length is
            // read from the char just before it, and that length char is skipped.
            n = s.charAt(i);
            i++;
        }
        
        // second block: decoded with key 12
        s = "";
        k = s.length();
        n = 7;
        i = 0;
        while (true) {
            decoded[j++] = decodeString(12, toScrambledChars(s.substring(i, i + n)));
            i += n;
            if (i >= k) {
                break;
            }
            n = s.charAt(i);
            i++;
        }
        // The table is published only after both blocks finish, so every later use sees all
        // entries.
        strings = decoded;
        // @formatter:on
    }
	
    static 
    {
    	// Static initializers run in source order, so this set is built only after the table above
    	// is filled. Equal entries would collapse, leaving at most eight names.
    	nonObjectNames = new HashSet<String>(
    			Arrays.asList(strings[46], 
    			strings[31],
    			strings[22],
    			strings[37],
    			strings[33],
    			strings[19],
    			strings[5],
    			strings[45]));
    }
	
	private final static Collection<String> nonObjectNames;
}
