package com.cybero.base;

/**
 * A rectangle given by its origin and size.
 */
public class CGRect {
	public CGPoint origin = new CGPoint();
	public CGSize size = new CGSize();

	private CGRect() {
	}

	/**
	 * Copies the four numbers, so later changes to the copy leave r untouched.
	 */
	public CGRect(CGRect r) {
		origin.x = r.origin.x;
		origin.y = r.origin.y;
		size.width = r.size.width;
		size.height = r.size.height;
	}

	public static CGRect Zero() {
		return new CGRect();
	}
}
