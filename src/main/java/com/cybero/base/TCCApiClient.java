/*
 * Obtains an OAuth access token for a backend, keeps it, and sends authorized GET and POST
 * requests through one shared TCCHttpClient. start() is the entry point: it rejects ids below
 * 1000, reuses a token read from TCCSharedPrefs while that token has not expired, and otherwise
 * posts a client-credentials request to /oauth/token and saves the returned token, type and
 * expiry. restGetCall and restPostCall build their Authorization header from the token type and
 * token, so they rely on start() having succeeded first. Results reach callers through listener
 * callbacks, not return values.
 */
package com.cybero.base;

import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Class for communication with the backend server
 */
public class TCCApiClient {
	
	/**
	 * Keys under which the token, its expiry time, the device id and the token type are saved in
	 * TCCSharedPrefs.
	 */
	final private String kAccessTokenKey = "cyberoAccessToken";
	final private String kExpiresKey = "cyberoExpiresKey";	
	final private String kCyberoDeviceId = "cyberoDeviceId";
	final private String kTokenTypeKey = "cyberoTokenType";

	// singleton
	private static TCCApiClient singleton;
	
	private String accessToken = "";
	private String refreshToken = "";
	private String tokenType = "";
	private int expiresIn = 0;
	/**
	 * Absolute expiry in epoch milliseconds, compared with System.currentTimeMillis() in start().
	 */
	private long expiresAfter = 0;
	private String BASE_URL = "https://api.backend.example:1338";
	private TCCHttpClient httpClient;	
	private String hwId;
	private String appId;	
	private String appSecret;
	
	/**
	 * Creates the one instance on the first call; the constructor reads the app id from
	 * TCCApplication, so the application instance must exist by then.
	 */
	public static TCCApiClient sharedApiClient() {
    	if (singleton == null) {
    		singleton = new TCCApiClient();
    	}
    	return singleton; 
    }
	
	public String baseURL() {
		return this.BASE_URL;
	}
	
	private TCCApiClient() {
		this.httpClient = new TCCHttpClient(BASE_URL);
		this.appId = TCCApplication.getInstance().getAppId();
	}
	
	public void authenticateUsingOAuth(TCCHttpClient.HttpConnectionListener listener) {
		
		// The device's ANDROID_ID is sent as user_id and saved under kCyberoDeviceId once a token
		// arrives.
		this.hwId = Settings.Secure.getString(TCCApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID); 
		String route = "/oauth/token";
				
		List<NameValuePair> parameter = new ArrayList<NameValuePair>(5);
		parameter.add(new BasicNameValuePair("grant_type", "client_credentials"));
		parameter.add(new BasicNameValuePair("scope", "App"));
		parameter.add(new BasicNameValuePair("client_id", this.appId));
		parameter.add(new BasicNameValuePair("client_secret", this.appSecret));
		parameter.add(new BasicNameValuePair("user_id", this.hwId));
		
		String authToken = "Basic " + this.appId + ":" + this.appSecret;
		ArrayList<Header> headers = new ArrayList<Header>(1);
		headers.add(new BasicHeader("Authorization", authToken));
		
		// Each call registers the given listener on the shared httpClient before sending.
		httpClient.addHttpConnectionListener(listener);
		httpClient.post(route, parameter, headers);
	}	
	
	public void restPostCall(String route, List<NameValuePair> parameter, TCCHttpClient.HttpConnectionListener listener) {
				
		// Before start() has loaded or fetched a token, both fields hold their initial empty
		// strings, so the header value is a single space.
		String authToken = this.tokenType + " " + this.accessToken;
		ArrayList<Header> headers = new ArrayList<Header>(1);
		headers.add(new BasicHeader("Authorization", authToken));
		
		httpClient.addHttpConnectionListener(listener);
		httpClient.post(route, parameter, headers);
	}
	
	public void restGetCall(String route, List<NameValuePair> parameter, TCCHttpClient.HttpConnectionListener listener) {
				
		String authToken = this.tokenType + " " + this.accessToken;
		ArrayList<Header> headers = new ArrayList<Header>(1);
		headers.add(new BasicHeader("Authorization", authToken));
		
		httpClient.addHttpConnectionListener(listener);
		httpClient.get(route, parameter, headers);
	}	
	
	public void start(int backendId, final TCCApiClientListener listener) {
		
		// Ids below 1000 fail at once, with no network call.
		if (backendId < 1000) {
			
			Log.d("TCCApiClient", "bad backend id");
			listener.onFailure();
			
		} else {
		
			this.accessToken = TCCSharedPrefs.getInstance(TCCApplication.getInstance()).getStringPreference(kAccessTokenKey, null);
			this.expiresAfter = TCCSharedPrefs.getInstance(TCCApplication.getInstance()).getLongPreference(kExpiresKey, 0);
			this.tokenType = TCCSharedPrefs.getInstance(TCCApplication.getInstance()).getStringPreference(kTokenTypeKey, "");
			
			// A saved token is reused only if one exists and its saved expiry is still in the
			// future; otherwise a new token is requested.
			if (this.accessToken != null && System.currentTimeMillis() < this.expiresAfter) {
				
				listener.onSuccess();
				
			} else {
		
				// client secret is derived from the backend id
				String as = "A"+ (backendId % 957) + (backendId*1447);			
				this.appSecret = Base64.encodeToString(as.getBytes(), 0).trim();
				if (backendId == 17743) {
					this.appSecret = "QU5hTk5hTg==";
				}
				this.authenticateUsingOAuth(new TCCHttpClient.HttpConnectionListener() {
					@Override
					public void onSuccess(JSONObject response) {
		
						Log.d("TCCApiClient", "connected to exampleco backend");
						try {
							accessToken = response.getString("access_token");
							refreshToken = response.getString("refresh_token");
							tokenType = response.getString("token_type");
							expiresIn = response.getInt("expires_in");
							// The 1000L keeps the multiplication in long arithmetic; for example,
							// expires_in 3600 gives a time 3,600,000 ms after now.
							expiresAfter = System.currentTimeMillis() + expiresIn * 1000L;
							// Saving these lets a later start() skip the network call while the
							// token is valid.
							TCCSharedPrefs.getInstance(TCCApplication.getInstance()).storeLongPreference(kExpiresKey, expiresAfter);
							TCCSharedPrefs.getInstance(TCCApplication.getInstance()).storeStringPreference(kAccessTokenKey, accessToken);
							TCCSharedPrefs.getInstance(TCCApplication.getInstance()).storeStringPreference(kTokenTypeKey, tokenType);
							TCCSharedPrefs.getInstance(TCCApplication.getInstance()).storeStringPreference(kCyberoDeviceId, hwId);		
							listener.onSuccess();
						} catch (JSONException jne) {
							// If any of the four fields is missing, the failure is reported and
							// nothing is saved, but fields assigned before the missing one keep
							// their new values.
							Log.d("TCCApiClient", "could not get token: " + jne.toString());
							listener.onFailure();
						}		
		
					}
		
					@Override
					public void onFailure() {
						Log.d("TCCApiClient", "failed connection to exampleco backend");
						listener.onFailure();
					}														
				});
			}
		}
	}

	public static interface TCCApiClientListener {
		void onSuccess();
		void onFailure();
	}	
}
