package com.cybero.base;

/**
 * A size, in the units of the frame it belongs to.
 */
public class CGSize {
	/**
	 * Both fields start at zero, so a new size is empty.
	 */
	public float width;
	public float height;
}
