/*
 * Builds GET and POST requests from a base URL plus a path, runs each one on its own AsyncTask,
 * and turns a 200 response body into a JSONObject. Every request made through one client reports
 * to a single shared listener list. The result reaches the listeners in onPostExecute, on the UI
 * thread. Listeners must be added before get or post is called.
 */
package com.cybero.base;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class TCCHttpClient {

    private String baseUrl;

    /**
     * Shared by every request this client starts; the list is emptied when any request completes.
     */
    private ArrayList<HttpConnectionListener> listeners;

    public void addHttpConnectionListener(HttpConnectionListener l) {
        if (l != null) {
            listeners.add(l);
        }
    }

    public void removeHttpConnectionListener(HttpConnectionListener l) {
        if (l != null) {
            listeners.remove(l);
        }
    }

    public void removeAllHttpConnectionListeners() {
        listeners.clear();
    }

    public TCCHttpClient(String baseUrl) {
        this.baseUrl = baseUrl;
        listeners = new ArrayList<HttpConnectionListener>();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Both lists must be non-null, since the loops iterate them directly; an empty parameter list
     * adds no query string. Each pair is encoded alone with a leading "&", and then the first "&"
     * becomes "?". For example, a=1 and b="x y" give "&a=1&b=x+y", which becomes "?a=1&b=x+y".
     * This works because an "&" inside a value is encoded as %26.
     */
    public void get(String path, List<NameValuePair> parameter, List<Header> headers) {
        String urlParameter = "";
        for (NameValuePair nvp : parameter) {
            urlParameter += "&" + URLEncodedUtils.format(Collections.singletonList(nvp), "UTF-8");
        }
        urlParameter = urlParameter.replaceFirst("&", "?");
        HttpUriRequest uriRequest = new HttpGet(baseUrl + path + urlParameter);
        for (Header header : headers) {
            uriRequest.addHeader(header);
        }
        new HttpConnection().execute(uriRequest);
    }

    /**
     * The parameters go into the body as a form-encoded entity, not into the URL.
     */
    public void post(String path, List<NameValuePair> parameter, List<Header> headers) {
        HttpPost uriRequest = new HttpPost(baseUrl + path);
        try {
            uriRequest.setEntity(new UrlEncodedFormEntity(parameter));
        } catch (UnsupportedEncodingException uee) {
            Log.e("TCCHttpClient", "setting url post parameter failed: " + uee.toString());
        }

        for (Header header : headers) {
            uriRequest.addHeader(header);
        }
        new HttpConnection().execute(uriRequest);
    }

    /**
     * A new task is created for each request because an AsyncTask can be executed only once. Only
     * the first request passed in is used.
     */
    private class HttpConnection extends AsyncTask<HttpUriRequest, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(HttpUriRequest... params) {
            Log.i("TCCHttpClient", "connecting to url: " + params[0].getURI());
            HttpParams httpParams = new BasicHttpParams();
            // The value is in milliseconds and limits only connection setup; no read timeout is
            // set.
            int timeoutConnection = 20000;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
            HttpClient httpclient = new DefaultHttpClient(httpParams);
            HttpResponse httpResponse;
            String responseString = null;
            try {
                httpResponse = httpclient.execute(params[0]);
                StatusLine statusLine = httpResponse.getStatusLine();
                // Any status other than 200 closes the body and throws an IOException. That
                // exception is caught below, so responseString stays null and the listeners get
                // onFailure.
                if(statusLine.getStatusCode() == 200) {
                    ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
                    httpResponse.getEntity().writeTo(baoStream);
                    baoStream.close();
                    // The bytes are decoded with the platform default charset.
                    responseString = baoStream.toString();
                } else {
                    httpResponse.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (ClientProtocolException cpe) {
                Log.e("TCCHttpClient", "connection failed with error: " + cpe.toString());
            } catch (IOException ioe) {
                Log.e("TCCHttpClient", "connection failed with error: " + ioe.toString());
            }
            // A fresh client is created for each request, and it is shut down after both success
            // and caught failures.
            httpclient.getConnectionManager().shutdown();
            JSONObject response = null;
            // A missing body or text that does not parse as a JSON object both leave response
            // null. A null result is what selects onFailure in onPostExecute.
            if (responseString != null) {
                Log.i("TCCHttpClient", "connection responded with: " + responseString);
                try {
                    response = new JSONObject(responseString);
                } catch (JSONException jne) {
                    Log.e("TCCHttpClient", "malformed response: " + jne.toString());
                }
            } else {
                Log.e("TCCHttpClient", "malformed response: response is empty");
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Listeners are one-shot: the first request to finish clears all of them, including
            // any added for other requests still running. Register again before each call; the
            // list is cleared before they hear the result, so a listener may start the next call.
            ArrayList<HttpConnectionListener> heard = new ArrayList<HttpConnectionListener>(listeners);
            removeAllHttpConnectionListeners();
            if (result != null) {
                for (HttpConnectionListener hcl : heard) {
                    hcl.onSuccess(result);
                }
            } else {
                for (HttpConnectionListener hcl : heard) {
                    hcl.onFailure();
                }
            }
        }

    }

    /**
     * Each listener registered when a request finishes receives exactly one of these callbacks, on
     * the UI thread.
     */
    public interface HttpConnectionListener {
        public void onSuccess(JSONObject response);
        public void onFailure();
    }

}
