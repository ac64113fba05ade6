package com.cybero.base;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * Base of the page modules. A module is prepared with the frame it may use, its values and its
 * properties, and places its own views in applyLayout.
 */
public abstract class TCCModule extends ViewGroup {

	protected Context _context;
	protected CGRect frame = CGRect.Zero();
	protected int fixedHeight;
	protected HashMap<String,Object> values;
	protected HashMap<String,Object> properties;
	protected TCCDocumentPosition position;
	public TCCModuleDelegate delegate;

	public TCCModule(Context context) {
		super(context);
		_context = context;
	}

	public TCCModule prepareWithFrame(TCCModuleFrame h_frame, HashMap<String,Object> values,
			TCCDocumentPosition position, HashMap<String,Object> properties) {
		this.values = values;
		this.properties = properties;
		this.position = position;
		// The frame is copied, so later changes to the caller's frame do not move this module.
		frame = new CGRect(h_frame.visibleFrame);
		return this;
	}

	/**
	 * The value as a String, null when it is absent.
	 */
	public String getValueString(String key) {
		// A value that is not a String is given as its toString text.
		return values.get(key) == null ? null : values.get(key).toString();
	}

	public String getPropertyString(String key) {
		return properties.get(key) == null ? null : properties.get(key).toString();
	}

	/**
	 * Converts density-independent pixels to device pixels.
	 */
	public int makePixel(int dip) {
		// Example: 10 dip at density 2.0 gives 20 px. The cast drops any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
	}

	/**
	 * Places the module's views in the given frame; the base module has none of its own.
	 */
	public void applyLayout(CGRect frame) {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		CGRect bounds = CGRect.Zero();
		bounds.size.width = r - l;
		bounds.size.height = b - t;
		// The bounds use the module's own coordinates, with origin 0,0. For example, l=0 and
		// r=1080 give width 1080.
		applyLayout(bounds);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// The specs are ignored: width comes from frame, and height from fixedHeight, which is 0
		// unless a subclass sets it.
		setMeasuredDimension((int) frame.size.width, fixedHeight);
	}

	public void setFrame(CGRect _frame) {
		// Unlike prepareWithFrame, this keeps the given rect itself, so the caller's later changes
		// reach this module.
		frame = _frame;
		// Asks for a new measure, so onMeasure picks up the new width.
		requestLayout();
	}

	public void pause() {
	}

	public void resume() {
	}
}
