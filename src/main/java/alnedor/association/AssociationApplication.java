/*
 * Holds the running Application in a static field and builds one Volley RequestQueue on first use,
 * which every later call then reuses.
 */
package alnedor.association;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley queue that every request goes through.
 */
public class AssociationApplication extends Application {

    public static AssociationApplication instance;
    public RequestQueue requestQueue;

    public static AssociationApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public RequestQueue getRequestQueue() {
        // Built on the first call with this Application as its context, then reused.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
}
