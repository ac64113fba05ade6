package com.cybero.base;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Makes backend calls, signing in to the backend first where needed.
 */
public class TCCMechanics {

	private static TCCMechanics singleton;

	/**
	 * Created on the first call and kept for the life of the process.
	 */
	public static TCCMechanics sharedInstance() {
		if (singleton == null) {
			singleton = new TCCMechanics();
		}
		return singleton;
	}

	/**
	 * Posts the parameter to the route once the client is signed in; the listener hears the
	 * answer, or onFailure when the sign-in fails.
	 */
	public void restCall(final String route, final List<NameValuePair> parameter, final TCCHttpClient.HttpConnectionListener listener) {
		final TCCApiClient apiClient = TCCApiClient.sharedApiClient();
		// The package name's digits are parsed as an int. No digits, or a number too big for an
		// int, throws NumberFormatException.
		apiClient.start(Integer.parseInt(TCCApplication.getInstance().getAppId()), new TCCApiClient.TCCApiClientListener() {
			@Override
			public void onSuccess() {
				// The post is made only after start reports success.
				apiClient.restPostCall(route, parameter, listener);
			}

			@Override
			public void onFailure() {
				listener.onFailure();
			}
		});
	}
}
