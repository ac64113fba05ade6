package com.cybero.base;

import android.content.Context;

import com.google.android.gms.maps.MapView;

import java.util.HashMap;

/**
 * The native map view. TCMMaps forces useNativeMap to false, so no page shows it; it keeps only
 * what TCMMaps calls.
 */
public class TCMSNativeMapView extends MapView {

	private TCCModuleDelegate delegate;
	private TCCCategory category;
	private HashMap<String,Object> properties;

	public TCMSNativeMapView(Context context, TCCModuleDelegate delegate) {
		super(context);
		this.delegate = delegate;
	}

	public void init(TCCCategory category, HashMap<String,Object> properties) {
		this.category = category;
		this.properties = properties;
	}

	/**
	 * Sets up nothing, since no page shows this view.
	 */
	public void setupMapIfNeeded() {
	}
}
