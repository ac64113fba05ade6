/*
 * Shows a map for a document category inside a module. prepareWithFrame picks the category from
 * the "CategoryID" value, or else from the position's category, then builds either a native map
 * view or a WebView that loads a local HTML page; as it sets the flag to false just before
 * choosing, the web map is built. The page reads its data through a JavaScript bridge named
 * "TCMMaps", which returns the category with its direct subcategories as JSON, plus the module
 * properties as JSON, and lets the page navigate to a category. applyLayout, pause and resume
 * forward to whichever view was built.
 */
package com.cybero.base;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.MapsInitializer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

public class TCMMaps extends TCCModule {

    private static final String LOG_TAG = "TCMMaps";
    private static final boolean hasAPIKey = false;
    /** Locally stored HTML page that hosts the web map. */
    private static final String WEBMAP_URL = "file:///android_asset/WebMap.html"; 
    
    /**
     * These hide any same-named fields of the base class; prepareWithFrame sets them to the maps
     * it receives.
     */
    private HashMap<String, Object> properties;
    private HashMap<String,Object> values;

    /**
     * Selects which of the two views exists while the other stays null; applyLayout, pause and
     * resume use the selected one without a null check, so they need prepareWithFrame to have run.
     */
    private boolean useNativeMap = false;
    private TCMSNativeMapView nativeMapView = null;
    private TCWebView webMapView = null;
    private TCCCategory baseCategory;
    private Context ctx;
    
    public TCMMaps(Context context) {
        super(context);
        ctx = context;
    }
    
	@Override
	public TCCModule prepareWithFrame(TCCModuleFrame h_frame,
			final HashMap<String,Object> values, TCCDocumentPosition position,
			final HashMap<String,Object> properties) {

        super.prepareWithFrame(h_frame, values, position, properties);
        
        // The module uses the visible frame, and its height becomes the fixed height.
        frame = h_frame.visibleFrame;
        this.properties = properties;
        this.values = values;
		fixedHeight = (int)frame.size.height;
       
        baseCategory = null;
        TCCDocument theDoc = TCCApplication.getInstance().theDoc();
        if( values.get("CategoryID") != null ) {
        	// The key is only checked for presence; a value that is not an integer makes parseInt
        	// throw NumberFormatException.
        	baseCategory = theDoc.findCategoryByID(Integer.parseInt(getValueString("CategoryID")));
        }
        // Fall back to the category of the current position
        if (baseCategory==null) {
        	baseCategory = theDoc.findCategoryByID(position.categoryID);
        }
        useNativeMap = false;
        if (useNativeMap) {
		    setupNativeMap();
		} else {
			setupWebMap();
		}
        return this;		
	}

	@Override 
	public void applyLayout(CGRect frame) {
        Log.d(LOG_TAG,"applyLayout(): called");
        super.applyLayout(frame);    
        
        int left = (int)frame.origin.x;
        int top = (int)frame.origin.y;
        int height = (int)frame.size.height;
        int width = (int)frame.size.width;
        
        Log.d(LOG_TAG,"Frame h:" + height + " w:" + width);
        // A frame with zero width or height is skipped, and the view keeps its previous bounds.
        if (height>0 && width>0) {
        	if (useNativeMap) {
        		// The native map is created on demand before it is laid out.
        		nativeMapView.setupMapIfNeeded();
          		nativeMapView.layout(left,top,left+width,top+height);
          		logViewSizes(nativeMapView);
          	} else {
          		webMapView.layout(left,top,left+width,top+height);
          		logViewSizes(webMapView);
          	}
        }
	}
	
	/**
	 * Calls a public no-argument WebView method by name through reflection; any reflection
	 * failure, or an exception thrown by the method itself, arrives wrapped in
	 * InvocationTargetException, is logged, and the call then has no effect.
	 */
	private void callHiddenWebViewMethod(String name) {
		if (webMapView != null) {
			try {
				Method method = WebView.class.getMethod(name);
        	    method.invoke(webMapView);
        	} catch (NoSuchMethodException e) {
        		Log.e("cybero", "No such method: " + name, e);
        	} catch (IllegalAccessException e) {
        		Log.e("cybero", "Illegal Access: " + name, e);
        	} catch (InvocationTargetException e) {
        		Log.e("cybero", "Invocation Target Exception: " + name, e);
        	}
		}
	}
	
	public void pause() {
        Log.d(LOG_TAG,"pause(): called");
		super.pause();
		if (useNativeMap) {
			nativeMapView.onPause();
		} else {
	        // WebView exposes public onPause and onResume from API 11; older versions reach them
	        // through reflection.
	        if (Build.VERSION.SDK_INT >= 11) {
	            this.webMapView.onPause();	
	        } else {
	        	callHiddenWebViewMethod("onPause");
	        }
		}
	}

	public void resume() {
        Log.d(LOG_TAG,"resume(): called");
		super.resume();
		if (useNativeMap) {
			// The map is set up if needed before it is resumed.
			nativeMapView.setupMapIfNeeded();
			nativeMapView.onResume();
		} else {
	        if (Build.VERSION.SDK_INT >= 11) {
	            this.webMapView.onResume();
	        } else {
	        	callHiddenWebViewMethod("onResume");
	        }
		}
	}

    public void setFrame(CGRect _frame) {
    	int height = (int)_frame.size.height;
        int width = (int)_frame.size.width;

        Log.d(LOG_TAG,"setFrame(): called");
        Log.d(LOG_TAG,"Frame h:" + height + " w:" + width);
        
        // Only logs the size before handing the frame to the base class.
        super.setFrame(_frame);
    }
    
    // PRIVATE METHODS
	private void setupWebMap() {
        Log.d(LOG_TAG,"setupWebMap(): called");
        // Any earlier web view is destroyed before a new one is made.
        if (webMapView != null) {
        	webMapView.destroy();
        	webMapView = null;
        }
        webMapView = new TCWebView(ctx);  
        AppUtils.basicInitWebview(webMapView);
        webMapView.setWebViewClient(new WebViewClient(){
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            	Toast.makeText(ctx, "WebMap error:" + description , Toast.LENGTH_SHORT).show();
            }
        });
        webMapView.setScrolling(true);
        webMapView.setLayoutParams(new LinearLayout.LayoutParams((int)frame.size.width,(int)frame.size.height));
        addView(webMapView);
        
        // Pass the module size in pixels to the map page
        properties.put("modHeight",new Integer(makePixel((int)(frame.size.height))));
        properties.put("modWidth",new Integer(makePixel((int)(frame.size.width))));
        
        // The bridge is added before loadUrl so the page can call it; both JSON strings are
        // computed once here, so later changes to the category or properties do not reach the
        // page.
        webMapView.addJavascriptInterface(new JavaScriptInterface(ctx, categoryToJSON(baseCategory), propertiesToJSON(properties)),"TCMMaps");
        webMapView.loadUrl(WEBMAP_URL);
    }
    
    private void setupNativeMap() {
	    try {
	    	// If Play services are unavailable the module falls back to the web map and returns
	    	// early.
	    	MapsInitializer.initialize(ctx);
	    } catch (GooglePlayServicesNotAvailableException e) {
	    	Log.e(LOG_TAG,"setupNativeMap(): GooglePlayServicesNotAvailableException");
	    	e.printStackTrace();
	    	useNativeMap = false;
	    	setupWebMap();
	    	return;
	    }
        nativeMapView = new TCMSNativeMapView(ctx, delegate);
        // onCreate gets null because there is no saved state to restore.
        nativeMapView.onCreate(null);	    
        nativeMapView.init(baseCategory, properties);
	    addView(nativeMapView);
    }

    private String categoryToJSON(TCCCategory category) {
    	String catJSON = "";
    	String subCatJSON = "";
		
    	// Built by hand. Title, Description and MapInfo go through AppUtils.jsonString.
    	// baseCategory must be non-null here.
    	catJSON += "\"ID\":" + category.ID() + 
    				",\"Title\":\"" + AppUtils.jsonString(category.Title()) + "\"" + 
    				",\"Description\":\"" + AppUtils.jsonString(category.Description()) + "\"" + 
    				",\"MapInfo\":\"" + AppUtils.jsonString(category.MapInfo()) + "\"";

		// Serialize all subcategories of the current category
		TCCCategory[] subCats = new TCCCategory[category.countOfSubcategories()];
		// The array is sized from countOfSubcategories, so toArray fills it when that count
		// matches the collection size.
		subCats = category.Subcategories().toArray(subCats);
		for (int i = 0; i < subCats.length; i++) {
			final TCCCategory subCat = subCats[i];
			subCatJSON += "{" +
					"\"ID\":" + subCat.ID() + 
					",\"Title\":\"" + AppUtils.jsonString(subCat.Title()) + "\"" + 
					",\"Description\":\"" + AppUtils.jsonString(subCat.Description()) + "\"" + 
	    			",\"MapInfo\":\"" + AppUtils.jsonString(subCat.MapInfo()) + "\"" + 
	    			"}";
			// Commas go only between entries, so three subcategories give "{...},{...},{...}".
			if (i < subCats.length-1)
				subCatJSON +=  ",";
		}

    	// For example a category with ID 5 yields
    	// {"ID":5,"Title":"...","Description":"...","MapInfo":"...","Subcategories":[...]}, with
    	// only direct subcategories and no deeper nesting.
    	return "{" + catJSON + ",\"Subcategories\":[" + subCatJSON + "]}";
    }
    
    private String propertiesToJSON(HashMap<String,Object> p) {
    	// org.json builds the object from the map's entries and serializes their values, including
    	// the added pixel sizes.
    	JSONObject object = new JSONObject(p);
    	return object.toString();
    }
    private void logViewSizes(View v) {
    	Log.d(LOG_TAG,"ViewSizes:Width:" + v.getWidth() + " ViewSizes:Height:" + v.getHeight());
    }
    
    /** 
     * Interface provided between Android and the local WebMap HTML file 
     */
    private class JavaScriptInterface {
        /**
         * Holds strings fixed at construction; the getters return them unchanged on every call
         * from the page.
         */
        Context ctx;
		String categoriesJSON, propertiesJSON;

		JavaScriptInterface(Context c, String catJSON, String propJSON) {
            ctx = c;
            this.categoriesJSON = catJSON;
            this.propertiesJSON = propJSON;
        }
		@JavascriptInterface
        public String getCategoriesJSON() {
        	return categoriesJSON;
        }
        @JavascriptInterface
        public String getPropertiesJSON() {
        	return propertiesJSON;
        }
        @JavascriptInterface
        public void log(String msg) {
        	Log.d(LOG_TAG,"Javascript_log: " + msg);
        }
        @JavascriptInterface
        public void openCategory(final String id) { // ID is a string, but categoryID an int!
		    // Bridge methods are called on a WebView background thread, so navigation is posted to
		    // the UI thread; with no delegate the call does nothing.
		    if (delegate != null) {
			    // The Runnable reads its own id, so a second call before the post runs keeps both.
			    post(new Runnable() { 
			        public void run() {
			          TCCDocumentPosition nextPosition = new TCCDocumentPosition();
			          // A non-numeric id makes parseInt throw inside the posted Runnable.
			          nextPosition.categoryID = Integer.parseInt(id);
			          nextPosition.nodeID = 0;
			          // The document position is updated before the delegate is told that
			          // navigation finished.
			          TCCApplication.getInstance().theDoc().setContentPosition(nextPosition);
			          delegate.navigationDidFinish(null,nextPosition);			          
			        } 
			      });
		    }
		}
    }
}
