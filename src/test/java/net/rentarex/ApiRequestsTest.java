/*
 * Sends requests through ApiRequests.sendJsonRequest to the running backend after a full login
 * through the app's screens. setUp registers a queue listener that captures each request's headers
 * when it is queued, and send loops the main looper until the success or error listener stores a
 * reply. The tests cover three cases: a stored token yielding a Bearer header and five menu
 * entries, a token that cannot be read yielding no header and a 401, and a non-JSON body ending in
 * a ParseError.
 */
package net.rentarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import alnedor.association.AssociationApplication;
import alnedor.association.network.models.GeneralResponse;
import alnedor.association.network.models.RemoteMenu;
import app.home.api.MenuTypeToken;
import app.util.SessionStore;
import naredco.mysuru.Backend;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    Context context = RuntimeEnvironment.getApplication();
    Map<String, String> headers;
    /**
     * Holds the parsed response or the VolleyError; it stays null until one arrives, which is the
     * condition send waits for.
     */
    Object reply;

    @Before
    public void setUp() throws Exception {
        Backend.logIn();
        // Volley's getHeaders can throw AuthFailureError; it is rethrown as an AssertionError so
        // the test fails instead of losing the headers.
        AssociationApplication.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            try {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    headers = request.getHeaders();
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * Sends no body and asks for the reply to be parsed as the MenuTypeToken type.
     */
    void send(String url) throws InterruptedException {
        ApiRequests.sendJsonRequest(context, url, null, response -> reply = response,
                new MenuTypeToken(null).getType(), error -> reply = error);
        Backend.await(() -> reply != null);
    }

    @Test
    public void requestCarriesTheStoredBearerToken() throws Exception {
        send("https://backend.example/api/Menu/menubychapterid?chapterid=7");
        String stored = SessionStore.getInstance(context).prefs.getString("PREFS_TOKEN", "");
        // The header must equal what createCrypto().a returns for the stored token, and must begin
        // with "Bearer ".
        assertEquals(SessionStore.createCrypto().a(stored), headers.get("Authorization"));
        assertTrue(headers.get("Authorization").startsWith("Bearer "));
        assertEquals(5, ((GeneralResponse<RemoteMenu>) reply).getReturnData().size());
    }

    @Test
    public void tokenThatDoesNotDecipherSendsNoHeaderAndIsRefused() throws Exception {
        // commit writes synchronously, so the request reads "x" rather than the token stored at
        // login.
        SessionStore.getInstance(context).prefs.edit().putString("PREFS_TOKEN", "x").commit();
        send("https://backend.example/api/Menu/menubychapterid?chapterid=7");
        assertFalse(headers.containsKey("Authorization"));
        assertEquals(401, ((VolleyError) reply).networkResponse.statusCode);
    }

    @Test
    public void replyThatIsNotJsonReachesTheErrorListener() throws Exception {
        // An image path: its body is not JSON, so parsing fails and the error listener receives a
        // ParseError.
        send("https://backend.example/images/logo.png");
        assertTrue(reply instanceof ParseError);
    }
}
