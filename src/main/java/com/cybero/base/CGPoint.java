package com.cybero.base;

/**
 * A point, in the units of the frame it belongs to.
 */
public class CGPoint {
	/**
	 * Both fields start at zero, so a new point is the origin.
	 */
	public float x;
	public float y;
}
