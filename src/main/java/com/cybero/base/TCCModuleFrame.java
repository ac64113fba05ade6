package com.cybero.base;

/**
 * The part of the window that a module may use.
 */
public class TCCModuleFrame {
	/**
	 * Null until set. The main activity sets it to the window's size in pixels.
	 */
	public CGRect visibleFrame;
}
