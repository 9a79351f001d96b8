/*
 * A symbol with a kind, a name, a line and column position, and modifier flags.
 */
package unnamed;

import java.util.EnumSet;

public record SymbolRef(TypeKind kind, String name, int line, int column, EnumSet<Modifier> flags){
	
	public String getName(){
		return name;
	}

	public EnumSet<Modifier> getFlags(){
		return flags;
	}

	@Override
	public String toString(){
		// Builds name:line:column: followed by the flags joined with |; for example, two flags
		// printing as A and B give x:3:7:A|B, and with no flags the text ends at the last colon.
		StringBuilder sb = new StringBuilder();
		sb.append(name);
		sb.append(":");
		sb.append(line);
		sb.append(":");
		sb.append(column);
		sb.append(":");
		boolean first=true;
		for(Modifier s: flags){
			if(first==false){
				sb.append("|");
			}
			first=false;
			sb.append(s);
		}
		return sb.toString();
	}

}
