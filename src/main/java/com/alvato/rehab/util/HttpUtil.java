/*
 * Performs blocking JSON requests with the Apache HTTP client and returns the response as a
 * string. doGet and doPost each build a fresh client with the same timeouts and headers, run one
 * request, and pass the entity stream to getStringFromInputStream. A status other than 200 turns
 * into a message taken from the body's errMsg field, so callers get either a body or an error
 * message in the same String and must tell them apart themselves. No state is kept between calls.
 */
package com.alvato.rehab.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alvato.rehab.preferences.PrefHelper;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

    /**
     * Stands in for an errMsg whose text is the word null, in any letter case and with or without
     * surrounding spaces.
     */
    private static final String DEFAULT_ERROR_MSG = "Server not responding";

    private static final String TAG = HttpUtil.class.getSimpleName();

    public HttpUtil(){
        init();
    }

    private void init(){

    }

    /**
     * Returns the body text, the error message for a status other than 200, or null when execute
     * throws before a response stream is obtained.
     */
    public String doGet(String url, Context context){
        BasicHttpParams httpParameters = new BasicHttpParams();
        // Both limits are in milliseconds, so each is one minute; when one expires the client
        // throws an IOException, which is caught below.
        int timeoutConnection = 60000;
        int timeoutSocket = 60000;

        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        HttpClient httpClient = new DefaultHttpClient(httpParameters);
        InputStream is = null;
        HttpGet httpget = new HttpGet(url);
        httpget.setHeader("Accept", "application/json");
        httpget.setHeader("charset", "utf-8");
        httpget.setHeader("Accept-Language", "en-US,en;q=0.8");
        httpget.setHeader("Content-Type", "application/json");
        // The token is read from preferences on every call, so a token saved after this object was
        // built is still sent.
        httpget.setHeader("Auth-Token", Util.getHeaderAuthorization(PrefHelper.getAccessToken(context)));
        httpClient.getParams().setParameter("http.protocol.allow-circular-redirects", true);

        try {
            HttpResponse response = httpClient.execute(httpget);
            is = response.getEntity().getContent();

            //checking response
            if (response.getStatusLine().getStatusCode() != 200) {
                // Reading the error body consumes the stream, but this branch always returns, so
                // the read after the try block never sees this stream.
                String jsonResponse = getStringFromInputStream(is);
                String errMsg = "";
                try {
                    JSONObject obj = new JSONObject(jsonResponse);
                    // getString throws JSONException when errMsg is missing, so a JSON body
                    // without that key also falls back to the status reason phrase.
                    errMsg = obj.getString("errMsg");
                } catch (JSONException e) {
                    e.printStackTrace();
                    errMsg = response.getStatusLine().getReasonPhrase();
                }
                // Example: the body {"errMsg":"null"} gives the text null, which becomes
                // DEFAULT_ERROR_MSG, while an empty errMsg is returned as it is.
                if (!TextUtils.isEmpty(errMsg) && (errMsg.trim().equalsIgnoreCase("null"))) {
                    errMsg = DEFAULT_ERROR_MSG;
                }
                return errMsg;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "Exception : " + e.getMessage());
        }

        // Reached after a 200 status, when is holds the unread body, or after execute threw, when
        // is is still null and null is returned.
        String result = null;

        if (is!= null){
            try {
                result = getStringFromInputStream(is);
                if (result != null){
                    return result;
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, "Exception : " + e.getMessage());
            }
        }

        return result;
    }


    /**
     * The post object is serialized with Gson and sent as UTF-8. A null post sends the request with
     * no body. Returns the body text, or the error message for a status other than 200.
     */
    public String doPost(String url, Object post,Context context) {
        BasicHttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 60000;
        int timeoutSocket = 60000;

        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        HttpClient httpClient = new DefaultHttpClient(httpParameters);
        InputStream is = null;
        HttpPost httpPost = new HttpPost(url);
        httpPost.setHeader("Accept", "application/json");
        httpPost.setHeader("charset", "utf-8");
        httpPost.setHeader("Accept-Language", "en-US,en;q=0.8");
        httpPost.setHeader("Content-Type", "application/json");
        httpPost.setHeader("Auth-Token", Util.getHeaderAuthorization(PrefHelper.getAccessToken(context)));

        try {

            if (post != null) {
                // Gson serializes the object by reflection, and the request body is exactly this
                // JSON string.
                String json = new Gson().toJson(post);
                StringEntity entity = new StringEntity(json, "UTF-8");
                httpPost.setEntity(entity);
            }
            HttpResponse response = httpClient.execute(httpPost);
            is = response.getEntity().getContent();

            //checking response
            if (response.getStatusLine().getStatusCode() != 200) {
                String jsonResponse = getStringFromInputStream(is);
                String errMsg = "";
                try {
                    JSONObject obj = new JSONObject(jsonResponse);
                    errMsg = obj.getString("errMsg");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike doGet, a body that is not JSON or has no errMsg is returned as the
                    // message itself, not the reason phrase.
                    errMsg = jsonResponse;
                }
                if (!TextUtils.isEmpty(errMsg) && (errMsg.trim().equalsIgnoreCase("null"))) {
                    errMsg = DEFAULT_ERROR_MSG;
                }
                return errMsg;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.d(TAG, "Exception : " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "Exception : " + e.getMessage());
        }

        // As in doGet, a 200 status reads the body here, and a failed execute leaves is null, so
        // null is returned.
        String result = null;

        if (is!= null){
            try {
                result = getStringFromInputStream(is);
                if (result != null){
                    return result;
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, "Exception : " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Reads the stream line by line and joins the lines with no separator, so the body a\nb comes
     * back as ab; JSON parsing is unaffected because line breaks are only whitespace there.
     * InputStreamReader uses the platform default charset, and an empty stream gives an empty
     * string, not null.
     */
    private String getStringFromInputStream(InputStream is) throws IOException{
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so the caller's own IOException handler decides what to
            // return.
            throw e;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

}
