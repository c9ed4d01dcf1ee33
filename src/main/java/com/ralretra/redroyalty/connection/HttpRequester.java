package com.ralretra.redroyalty.connection;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ralretra.redroyalty.RRActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * This HTTP Requester will send HTTP GET or POST requests. It reuses the session cookie
 * from the webview (or the saved one). If no such cookie exists, or the response is not
 * JSON, the request is reported as failed.
 */
public class HttpRequester
{
    private String mUrl = "";
    private String mDomain = "";
    private List<NameValuePair> mPostParams;
    private OnRequestListener mRequestListener;

    public void setUrl(String url)
    {
        this.mUrl = url;
    }

    public void setDomain(String domain)
    {
        this.mDomain = domain;
    }

    /**
     * A null mPostParams selects GET. Each task takes this field when it is made, so a later call
     * does not change it.
     */
    public void requestHttpGet(Context context)
    {
        this.mPostParams = null;

        ConnectionTask connectionTask = new ConnectionTask();
        connectionTask.execute(context);
    }

    public void requestHttpPost(Context context, List<NameValuePair> params)
    {
        this.mPostParams = params;

        ConnectionTask connectionTask = new ConnectionTask();
        connectionTask.execute(context);
    }


    public void request(String domain, String url, Context context)
    {
        this.setDomain(domain);
        this.setUrl(url);
        this.requestHttpGet(context);
    }

    public class ConnectionTask extends AsyncTask<Context, Integer, JSONObject>
    {
        private final List<NameValuePair> mParams = HttpRequester.this.mPostParams;

        /**
         * Runs off the main thread. Every failure path returns null, which onPostExecute reports
         * as onRequestFailed.
         */
        @Override
        protected JSONObject doInBackground(Context... contexts)
        {
            JSONObject json = null;
            Context context = contexts[0];

            // If the URL or Domain are empty, fail with no result
            try {
                this.checkRequirements();
            } catch (NoUrlException | NoDomainException e) {
                return json;
            }

            // Get cookie session string
            String cookieString = HttpUtils.getCookieString(context);

            // If the cookie is null, fail with no result
            if (cookieString == null) {
                return json;
            }

            // Get an HttpClient and an HttpRequest
            HttpClient httpClient = HttpUtils.getNewHttpClient();
            boolean isGetRequest = this.mParams == null; // null parms, then GET request

            HttpRequestBase httpRequest = HttpUtils.getHttpRequest(
                    HttpRequester.this.mUrl, cookieString, isGetRequest);

            // A POST carries its values as a form body.
            if (!isGetRequest) {
                try {
                    ((HttpPost) httpRequest).setEntity(new UrlEncodedFormEntity(this.mParams, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    return json;
                }
            }

            // Generate the HttpResponse
            HttpResponse response = HttpUtils.getHttpResponse(httpClient, httpRequest);
            if (response == null) {
                return json;
            }

            // Load the response content, make sure it exists and that its a JSON string
            String responseString = this.getResponseBody(response);
            // An empty body is treated the same as a missing one.
            if (responseString == null || responseString.isEmpty()) {
                return json;
            }

            try {
                json = new JSONObject(responseString);
            } catch (JSONException e) {
                Log.d(RRActivity.LOG_TAG, "Response from server wasn't json.");
                json = null;
            }

            return json;
        }

        /**
         * Runs on the main thread. Without a listener the result is dropped.
         */
        @Override
        protected void onPostExecute(JSONObject json)
        {
            super.onPostExecute(json);

            if (HttpRequester.this.mRequestListener != null) {
                if (json == null) {
                    HttpRequester.this.mRequestListener.onRequestFailed();
                } else {
                    HttpRequester.this.mRequestListener.onRequestSucceeded(json);
                }
            }
        }

        /**
         * An IOException while reading the entity is reported as null, the same as no body.
         */
        private String getResponseBody(HttpResponse response)
        {
            String responseString = null;

            try {
                responseString = EntityUtils.toString(response.getEntity());
            } catch (IOException e) {
                e.printStackTrace();
                responseString = null;
            }

            return responseString;
        }

        /**
         * mUrl and mDomain start as empty strings, so both setters must be called before any
         * request.
         */
        private void checkRequirements()
        {
            if (HttpRequester.this.mUrl.isEmpty()) {
                throw new NoUrlException();
            }

            if (HttpRequester.this.mDomain.isEmpty()) {
                throw new NoDomainException();
            }
        }
    }

    /**
     * The listener is read only when a task finishes, so it may be set after a request has
     * started.
     */
    public void setRequestListener(OnRequestListener requestListener)
    {
        this.mRequestListener = requestListener;
    }

    public interface OnRequestListener
    {
        public void onRequestFailed();
        public void onRequestSucceeded(JSONObject jsonObject);
    }

    private class NoUrlException extends RuntimeException
    {
    }

    private class NoDomainException extends RuntimeException
    {
    }
}
