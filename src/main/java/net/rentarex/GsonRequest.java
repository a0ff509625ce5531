/*
 * Turns a Volley reply body into an object of the stored Type. Volley calls parseNetworkResponse
 * first, which decodes the bytes and hands the text to Gson. A successful result then reaches the
 * success listener through deliverResponse. A header map given to the constructor takes the place
 * of the default headers.
 */
package net.rentarex;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * A request whose JSON reply Gson parses into the given Type; a reply it cannot parse goes to the
 * error listener.
 */
public class GsonRequest<T> extends Request<T> {

    public final Gson gson = new Gson();
    public final Type type;
    public final Map<String, String> headers;
    public final Response.Listener<T> listener;

    public GsonRequest(int method, String url, Type type, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.type = type;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A non-null map is sent as the whole header set rather than added to the base headers,
        // and null falls back to Request's own.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset is read from the reply's Content-Type, and UTF-8 is used when the reply
            // names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            T parsed = gson.fromJson(json, type);
            // The reply's cache headers decide how long Volley may reuse this parsed result.
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonParseException e) {
            return Response.error(new ParseError(e));
        }
    }
}
