/*
 * Builds the page for a document position by creating each of the category's modules by reflection
 * from its type name and stacking them in main_layout. Modules report navigation through
 * navigationDidFinish, which rebuilds the page in place, and pause and resume are passed on to
 * each module.
 */
package com.cybero.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.LinearLayout;

import java.util.HashMap;

/**
 * The launcher: shows the page of the document's content position, one module below the other.
 */
public class TCCMainActivity extends Activity implements TCCModuleDelegate {

	private LinearLayout mainLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		showPage(TCCApplication.getInstance().theDoc().getContentPosition());
	}

	@Override
	public void navigationDidFinish(TCCModule module, TCCDocumentPosition position) {
		showPage(position);
	}

	private void showPage(TCCDocumentPosition position) {
		// Drops the previous page's modules before the new ones are added.
		mainLayout.removeAllViews();
		TCCCategory category = TCCApplication.getInstance().theDoc().findCategoryByID(position.categoryID);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Every module gets the whole display as its frame; one shared object is enough because
		// prepareWithFrame copies visibleFrame.
		TCCModuleFrame moduleFrame = new TCCModuleFrame();
		moduleFrame.visibleFrame = CGRect.Zero();
		moduleFrame.visibleFrame.size.width = metrics.widthPixels;
		moduleFrame.visibleFrame.size.height = metrics.heightPixels;
		for (TCCCategory.Module m : category.Modules()) {
			try {
				// A type of TCMMaps becomes com.cybero.base.TCMMaps and needs a public constructor
				// taking a Context; a missing class or constructor is logged, that module is
				// skipped and the rest of the page still shows.
				TCCModule module = (TCCModule) Class.forName(TCCModule.class.getPackage().getName() + "." + m.type)
						.getConstructor(Context.class).newInstance(this);
				module.delegate = this;
				// The maps are copied, so a module that changes them leaves the document's module
				// untouched.
				module.prepareWithFrame(moduleFrame, new HashMap<String,Object>(m.values), position,
						new HashMap<String,Object>(m.properties));
				mainLayout.addView(module);
			} catch (ReflectiveOperationException e) {
				Log.e("TCCMainActivity", "no module " + m.type + ": " + e.toString());
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (int i = 0; i < mainLayout.getChildCount(); i++) {
			((TCCModule) mainLayout.getChildAt(i)).pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (int i = 0; i < mainLayout.getChildCount(); i++) {
			((TCCModule) mainLayout.getChildAt(i)).resume();
		}
	}
}
