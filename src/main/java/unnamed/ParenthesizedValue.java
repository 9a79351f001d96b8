/*
 * JDI Value that shows its text wrapped in parentheses and keeps an object reference alongside it.
 */
package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

public record ParenthesizedValue(String text, ObjectReference reference) implements Value {

	public ParenthesizedValue(final String text, final ObjectReference reference){
		// Stores the text already wrapped, so "x" becomes "(x)", and toString returns that form.
		this.text="("+text+")";
		this.reference=reference;
	}
	
	public String toString() { 
		return text; 
	}
	
	@Override
	public Type type(){
		return null;
	}

	@Override
	public VirtualMachine virtualMachine() {
		return null;
	}
}
