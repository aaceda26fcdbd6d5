package com.fenrorio.citrusbrowser.network;

import android.content.Context;
import android.os.AsyncTask;

import com.fenrorio.citrusbrowser.core.JsonCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a JSON object: execute(url, key), where key, when given, takes the place of "######"
 * in the url. The callback gets the object, or onError for any failure.
 */
public class JsonFetchTask extends AsyncTask<String, Void, JSONObject> {

    /** Where the bank configs and the flash config are served; the system property talriren.browser_config_url sets it. */
    public static String BASE_URL = System.getProperty("talriren.browser_config_url", "http://localhost:8080");

    private final JsonCallback<JSONObject> callback;

    public JsonFetchTask(Context context, JsonCallback<JSONObject> callback) {
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        String url = params[1] == null ? params[0] : params[0].replace("######", params[1]);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        if (result == null) {
            callback.onError();
        } else {
            callback.onSuccess(result);
        }
    }
}
