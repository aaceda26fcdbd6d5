/*
 * Volley request that sends a raw string body or URL-encoded form params and deserializes the
 * reply with Gson, into either a concrete Class or a generic Type. Volley calls getHeaders,
 * getBodyContentType and getBody while sending. It then calls parseNetworkResponse off the main
 * thread to parse the bytes, and deliverResponse to hand the parsed object to the listener. Each
 * constructor sets exactly one of clazz and type.
 */
package com.fenrorio.sdkui.ui.api.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenrorio.sdkui.ui.utils.AppLogger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A class implementing the generic Gson Request
 *
 * @param <T> Generic type of request
 */
public class GsonRequest<T> extends Request<T> {
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Type type;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;
    private final Map<String, String> params;
    private final String bodyContentType;
    /**
     * Raw request body string; when non-null it replaces the params as the payload.
     */
    private final String body;

    //If the api returns a generic response, Type can be passed
    public GsonRequest(String url, Type type, int method, Map<String, String> headers, Map<String, String> params, String bodyContentType, Response.Listener<T> listener, Response.ErrorListener errorListener, String body) {
        // This constructor leaves clazz null, so parseNetworkResponse takes the Type branch.
        super(method, url, errorListener);
        AppLogger.getInstance().logInfo("%s: url = %s, type = %s ", "GRequest", url, type);
        this.type = type;
        this.clazz = null;
        this.headers = headers;
        this.listener = listener;
        this.params = params;
        this.bodyContentType = bodyContentType;
        this.body = body;
    }

    //If the api returns a single object, then Class of the object can be passed
    public GsonRequest(String url, Class<T> clazz, int method, Map<String, String> headers, Map<String, String> params, String bodyContentType, Response.Listener<T> listener, Response.ErrorListener errorListener, String body) {
        super(method, url, errorListener);
        AppLogger.getInstance().logInfo("%s: URL = %s, class = %s", "GRequest", url, clazz);
        this.type = null;
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
        this.params = params;
        this.bodyContentType = bodyContentType;
        this.body = body;
    }

    /**
     * Logs the total count, then every response header name and value, one per line.
     */
    private void logResponseHeaders(NetworkResponse response){
        Map<String, String> responseHeaders = response.headers;
        if (responseHeaders != null) {
            StringBuilder sb = new StringBuilder("GRequest")
                    .append(".respHeaders(): Total responseHeaders = ")
                    .append(responseHeaders.size())
                    .append('\n');

            for (String key : responseHeaders.keySet()) {
                sb.append("Header = ").append(key).append(':').append(responseHeaders.get(key)).append('\n');
            }
            AppLogger.getInstance().logInfo(sb.toString());
        }
    }

    /**
     * Called by Volley with the parsed object, on the main thread by default; the listener must be
     * non-null.
     */
    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    /**
     * It's used for volley methods like the PUT/POST, look at parent class `Request`
     */
    @Override
    public byte[] getBody() {
        // A string body takes precedence over params; with neither, null is returned, meaning no
        // body.
        try {
            if (body != null) {
                AppLogger.getInstance().logInfo("%s.getBody(): %s", "GRequest", body);
                return body.getBytes("utf-8");
            } else if (params != null) {
                // Builds name=value pairs joined by '&' and URL-encodes both sides. For example,
                // {grant_type: "password", username: "a b"} gives
                // "grant_type=password&username=a+b". Pairs follow the map's iteration order, and
                // a null value becomes the text "null".
                String rawParams = "";
                for (String param : params.keySet()) {
                    rawParams += (rawParams.isEmpty() ? "" : "&") + URLEncoder.encode(param, "utf-8") + "="
                            + URLEncoder.encode(String.valueOf(params.get(param)), "utf-8");
                }
                // parameter values may hold credentials, so only the names are logged
                AppLogger.getInstance().logInfo("%s.getBody(): %s", "GRequest", params.keySet());
                return rawParams.getBytes("utf-8");
            }

        } catch (UnsupportedEncodingException uee) {
            // An unsupported encoding is only logged; control falls through to the warning and a
            // null body.
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
        }
        AppLogger.getInstance().logWarning("%s.getBody(): NULL for %s", "GRequest", this.getUrl());
        return null;
    }

    /**
     * Used for informing volley what is the content-type of our POST or PUT request
     */
    @Override
    public String getBodyContentType() {
        String result;
        // A null content type falls back to Volley's default form content type.
        if (bodyContentType == null) {
            result = super.getBodyContentType();
        } else {
            AppLogger.getInstance().logInfo("%s.getBodyContentType(): %s", "GRequest", bodyContentType);
            result = bodyContentType;
        }
        return result;
    }

    /**
     * For passing custom headers
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> result;
        // Without custom headers, Volley's default headers are used.
        if (headers == null) {
            result = super.getHeaders();
        } else {
            // header values may hold credentials, so only the names are logged
            AppLogger.getInstance().logInfo("%s.reqHeaders: %s", "GRequest", headers.keySet());
            result = headers;
        }
        return result;
    }

    /**
     * For passing params for PUT or POST APIS, should be {key, value}
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley's base getBody would encode these, but the override above encodes the params
        // field directly.
        Map<String, String> result;
        if (params == null) {
            result = super.getParams();
        } else {
            // parameter values may hold credentials, so only the names are logged
            AppLogger.getInstance().logInfo("%s.getParams(): = %s", "GRequest", params.keySet());
            result = params;
        }
        return result;
    }

    /**
     * Parses the response body with Gson and applies the cache headers
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Logs the URL and every response header before parsing, whatever the outcome.
        AppLogger.getInstance().logInfo("%s.response: for %s", "GRequest", super.getUrl());
        logResponseHeaders(response);
        Response result;

        try {
            // Decodes with the charset named in the Content-Type header before Gson parses the
            // text.
            String json = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));
            AppLogger.getInstance().logInfo("%s.response: clazz = %s", "GRequest", clazz);
            AppLogger.getInstance().logJson(json);
            // clazz wins when both are set; if neither is set, null is returned instead of a
            // success or error response.
            if (clazz != null) {
                result = Response.success(gson.fromJson(json, clazz),
                        HttpHeaderParser.parseCacheHeaders(response));

            } else if (type != null) {
                result = Response.success(gson.fromJson(json, type),
                        HttpHeaderParser.parseCacheHeaders(response));


            } else {
                result = null;
            }

        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));

        } catch (JsonSyntaxException jse) {
            result = Response.error(new ParseError(jse));

        } catch (Exception e) {
            // Any other failure also becomes a ParseError, which Volley passes to the error
            // listener.
            result = Response.error(new ParseError(e));
        }
        return result;
    }
}
