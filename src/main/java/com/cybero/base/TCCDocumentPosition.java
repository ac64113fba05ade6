package com.cybero.base;

/**
 * A place in the document: the category shown and the node inside it.
 */
public class TCCDocumentPosition {
	/**
	 * Both ids default to zero. Reading the document sets categoryID.
	 */
	public int categoryID;
	public int nodeID;
}
