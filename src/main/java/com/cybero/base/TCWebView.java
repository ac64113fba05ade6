package com.cybero.base;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView whose page can be kept from scrolling.
 */
public class TCWebView extends WebView {

	private boolean scrolling = true;

	public TCWebView(Context context) {
		super(context);
	}

	public void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
		// The scroll bars follow the flag, so a page that cannot scroll shows none.
		setVerticalScrollBarEnabled(scrolling);
		setHorizontalScrollBarEnabled(scrolling);
	}

	// without scrolling, moves are taken here and never reach the page; taps still do
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!scrolling && event.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		}
		return super.onTouchEvent(event);
	}
}
