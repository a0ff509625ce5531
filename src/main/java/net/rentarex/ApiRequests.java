/*
 * Sends authorized GET requests whose JSON replies are parsed into a type the caller gives.
 * sendJsonRequest builds an anonymous GsonRequest with no body, whose getHeaders adds an
 * Authorization header from the stored session token, and adds it to the request queue held by the
 * application object, which must be an AssociationApplication. Results and failures come back
 * through the given listener and error listener.
 */
package net.rentarex;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.util.SessionStore;

import alnedor.association.AssociationApplication;

public class ApiRequests<T> {

    // Sends a GET request whose JSON response is parsed into the given type
    public static <T> void sendJsonRequest(Context context, final String url, final String tag,
                                           final Response.Listener<T> listener, final Type classType,
                                           final Response.ErrorListener errorListener) {

        // The request is only queued here; Volley sends it later and calls getHeaders at that
        // point.
        GsonRequest<T> gsonRequest = new GsonRequest<T>(Request.Method.GET, url, classType, null, listener, errorListener) {

            // Include an authorization header to the volley request
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                // Headers are built only when the parent supplies none; a non-empty parent map is
                // returned unchanged.
                if (headers == null || headers.equals(Collections.emptyMap())) {
                    headers = new HashMap<>();
                    h.a.a.b_2 decoder = SessionStore.createCrypto();
                    String input = SessionStore.getInstance(context).prefs.getString("PREFS_TOKEN", "");
                    String token = null;
                    // A null result from createCrypto ends getHeaders with a NullPointerException.
                    if (decoder == null) {
                        throw new NullPointerException();
                    }
                    // If the call throws, the trace is printed and token stays null, so the
                    // request goes out without an Authorization header.
                    try {
                        token = decoder.a(input);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (token != null) {
                        headers.put("Authorization", token);
                    }
                }
                return headers;
            }


        };

        ((AssociationApplication) context.getApplicationContext()).getRequestQueue().add(gsonRequest);

    }
}
