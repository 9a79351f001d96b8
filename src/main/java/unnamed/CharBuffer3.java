/*
 * Public mutable fields only; callers fill and read them directly.
 */
package unnamed;

public class CharBuffer3 {

	public int count;
	public char[] first;
	public int[] indexes;
	public byte[] flags;
	public char[] second;

}
