/*
 * Thin FileList subclass; each constructor hands its model and name directly to FileList.
 */
package solsavo.tool;

import javax.swing.ListModel;

import unnamed.FileList;

/**
 * A tool list.
 */
public class TTList<E> extends FileList<E> {
	public TTList(ListModel<E> model, String name) {
		super(model, name);
	}
	
	public TTList(String name) {
		super(name);
	}
}
