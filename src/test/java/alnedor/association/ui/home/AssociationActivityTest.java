/*
 * Drives the home activity under Robolectric after logging in to the test backend before each
 * case. The cases cover the header name and downloaded logo, the server-provided drawer menu and
 * its icons, and switching fragments through the drawer and Back. They also cover menu replies
 * that carry errors or fail, and splash images chosen by version and screen density. The helpers
 * build the activity and wait for the expected menu size with no progress dialog left. They also
 * read which fragment fills the content frame and check the toolbar title together with the
 * checked drawer item.
 */
package alnedor.association.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import alnedor.association.AssociationApplication;
import alnedor.association.network.models.GeneralResponse;
import alnedor.association.network.models.RemoteMenu;
import alnedor.association.network.models.Splash;
import alnedor.association.ui.login.MainActivityTest;
import alnedor.association.ui.tnc.TnCActivity;
import app.gallery.GalleryFragment;
import app.home.EventsFragment;
import app.home.RosterFragment;
import app.util.AppUtils;
import app.util.SessionStore;
import app.util.UiUtils;
import naredco.mysuru.Backend;
import naredco.mysuru.R;

@RunWith(RobolectricTestRunner.class)
public class AssociationActivityTest {
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * The splash file path is shared with the launcher screen test, which shows this same file.
     */
    final File splash = AppUtils.getSplashFile(app);

    @Before
    public void logIn() throws Exception {
        // The progress dialog is a static shared by every activity, so a dialog left by an earlier
        // test would keep start's condition from ever holding.
        UiUtils.progressDialog = null;
        Backend.logIn();
    }

    /**
     * Setup runs the whole lifecycle, then the condition holds only when the drawer has exactly
     * items entries and the dialog is gone; items is 0 where the menu reply is expected to add
     * nothing.
     */
    static AssociationActivity start(int items) throws Exception {
        AssociationActivity a = Robolectric.buildActivity(AssociationActivity.class).setup().get();
        Backend.await(() -> a.navigationView.getMenu().size() == items && UiUtils.progressDialog == null);
        return a;
    }

    static int res(Drawable d) {
        // A placeholder built from R.drawable.logo can be told apart from a downloaded bitmap by
        // this id.
        return shadowOf(d).getCreatedFromResId();
    }

    static Fragment shown(AssociationActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static void title(AssociationActivity a, String title, int checked) {
        // Menu item ids follow positions from 1, so Member Directory is 1, Events 4 and Gallery 5.
        assertEquals(title, a.titleText.getText().toString());
        assertEquals(checked, a.navigationView.getCheckedItem().getItemId());
    }

    static void closes(DrawerLayout drawer) throws Exception {
        Backend.await(() -> {
            // computeScroll runs on each check so the drawer's closing movement can advance before
            // isDrawerOpen is read.
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    /** The pixel is within 3 per channel of the stand-in's colour for the image name (JPEG shifts it a little). */
    static void from(String name, int p) throws Exception {
        // The expected red, green and blue are the first three bytes of the SHA-256 digest of the
        // name.
        byte[] h = MessageDigest.getInstance("SHA-256").digest(name.getBytes());
        for (int i = 0; i < 3; i++) {
            // The shift 16 - 8 * i takes red at i = 0, green at 1 and blue at 2; a digest byte of
            // 200 accepts channel values from 197 to 203.
            assertTrue(name, Math.abs((h[i] & 255) - (p >> 16 - 8 * i & 255)) < 4);
        }
    }

    @Test
    public void homeShowsHeaderServerMenuAndTerms() throws Exception {
        // The server menu supplies five entries.
        AssociationActivity a = start(5);
        ImageView logo = a.navigationView.getHeaderView(0).findViewById(R.id.iv_header);
        assertEquals("Harbourview Neighbours Association",
                ((TextView) a.navigationView.getHeaderView(0).findViewById(R.id.tv_header)).getText().toString());
        // The header first shows the bundled logo, and this waits until a downloaded image has
        // replaced it.
        Backend.await(() -> logo.getDrawable() != null && res(logo.getDrawable()) != R.drawable.logo);
        from("logo", ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(0, 0));
        Menu menu = a.navigationView.getMenu();
        String[] names = {"Member Directory", "About Us", "Our Team", "Events", "Gallery"};
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], menu.getItem(i).getTitle().toString());
            // Each position's icon is the one menuIcons holds at the same index.
            assertEquals(a.menuIcons[i], res(menu.getItem(i).getIcon()));
        }
        assertTrue(shown(a) instanceof RosterFragment);
        title(a, "Member Directory", 1);
        a.findViewById(R.id.ll_tnc).performClick();
        // Robolectric records the started intent instead of launching it, so the terms screen is
        // built here from that intent.
        TnCActivity tnc = Robolectric.buildActivity(TnCActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.terms_and_conditions),
                ((TextView) tnc.findViewById(R.id.tv_terms)).getText().toString());
    }

    @Test
    public void logoWhileLoadingWhenEmptyAndOnFailure() throws Exception {
        ImageView logo = null;
        // The three logo URLs are empty, one the backend serves, and one it does not; each new
        // activity starts out on the bundled logo.
        for (String url : new String[] {"", "https://backend.example/images/logo.png", "https://backend.example/none.png"}) {
            SessionStore.setParentLogo(app, url);
            logo = Robolectric.buildActivity(AssociationActivity.class).setup().get()
                    .navigationView.getHeaderView(0).findViewById(R.id.iv_header);
            assertEquals(R.drawable.logo, res(logo.getDrawable()));
        }
        // Only the last activity, whose logo URL fails, is kept. Once its first drawable is
        // swapped out, the replacement is again built from R.drawable.logo.
        ImageView failed = logo;
        Drawable placeholder = logo.getDrawable();
        Backend.await(() -> failed.getDrawable() != placeholder);
        assertEquals(R.drawable.logo, res(failed.getDrawable()));
    }

    @Test
    public void drawerChoiceAndBack() throws Exception {
        AssociationActivity a = start(5);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Opening the drawer without animation means it is already open when the choices are made.
        drawer.openDrawer(GravityCompat.START, false);
        // Gallery is chosen and then Events, which leaves Gallery one Back step below Events.
        a.navigationView.getMenu().performIdentifierAction(5, 0);
        a.navigationView.getMenu().performIdentifierAction(4, 0);
        closes(drawer);
        assertTrue(shown(a) instanceof EventsFragment);
        title(a, "Events", 4);
        a.onBackPressed();
        Backend.await(() -> shown(a) instanceof GalleryFragment);
        title(a, "Gallery", 5);
        drawer.openDrawer(GravityCompat.START, false);
        // Back with the drawer open only closes the drawer, so Gallery stays shown.
        a.onBackPressed();
        closes(drawer);
        assertTrue(shown(a) instanceof GalleryFragment);
        a.onBackPressed();
        Backend.await(() -> shown(a) instanceof RosterFragment);
        title(a, "Member Directory", 1);
        // Back from any other screen returned to Member Directory, and only from Member Directory
        // does Back finish the activity.
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyOrFailedMenuKeepsDrawerAndSixthEntryWrapsIcon() throws Exception {
        // With chapter 99, start waits for a menu of zero entries.
        SessionStore.setChapterId(app, "99");
        AssociationActivity a = start(0);
        GeneralResponse<RemoteMenu> r = new GeneralResponse<>();
        // A reply whose message is not success is ignored, leaving remoteMenus null even though it
        // carries six entries.
        r.returnMessage = "error";
        r.returnData = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            RemoteMenu m = new RemoteMenu();
            m.id = i;
            m.menu = "M" + i;
            r.returnData.add(m);
        }
        a.menuListener.onResponse(r);
        assertNull(a.remoteMenus);
        r.returnMessage = "success";
        a.menuListener.onResponse(r);
        // The sixth entry, at position 5, reuses the icon at index 0.
        assertEquals(a.menuIcons[0], res(a.navigationView.getMenu().getItem(5).getIcon()));
        // A token the backend rejects makes the next activity's menu request fail, which leaves
        // remoteMenus null and shows the generic error toast.
        SessionStore.getInstance(app).prefs.edit().putString("PREFS_TOKEN", "x").apply();
        assertNull(start(0).remoteMenus);
        assertEquals(app.getString(R.string.err_occurred), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void higherSplashVersionIsSavedAndShownOnNextLaunch() throws Exception {
        start(5);
        // The first start writes the splash file and records version 2.
        Backend.await(splash::exists);
        assertEquals(2, SessionStore.getSplashVersion(app));
        from("splash1", BitmapFactory.decodeFile(splash.getPath()).getPixel(0, 0));
        // The launcher screen then shows the saved file as its image and drops the bundled
        // background.
        ImageView v = MainActivityTest.launch().findViewById(R.id.iv_splash);
        Backend.await(() -> v.getDrawable() != null);
        assertNull(v.getBackground());
        assertEquals(BitmapFactory.decodeFile(splash.getPath()).getPixel(0, 0),
                ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void sameOrLowerSplashVersionFetchesNothingAndImageFollowsDensity() throws Exception {
        List<String> log = Collections.synchronizedList(new ArrayList<>());
        // Each queue event is logged as its event code followed by the URL, so the log text shows
        // which URLs were requested and how far each got.
        AssociationApplication.getInstance().getRequestQueue().addRequestEventListener((r, e) -> log.add(e + r.getUrl()));
        AssociationActivity a = null;
        // Stored versions 2 and 3 are equal to and above the version from the first splash test,
        // so neither one downloads an image and the stored number is kept.
        for (int version : new int[] {2, 3}) {
            SessionStore.setSplashVersion(app, version);
            log.clear();
            a = start(5);
            // The wait ends on event code 5 for the splash API call, and only then is the absence
            // of image requests checked.
            Backend.await(() -> log.toString().contains("5https://backend.example/api/Member/Splash"));
            assertFalse(log.toString().contains("/images/splash"));
            assertEquals(version, SessionStore.getSplashVersion(app));
        }
        assertFalse(splash.exists());
        Splash s = new Splash();
        s.splash1 = "https://backend.example/images/d1.png";
        s.splash2 = "https://backend.example/images/d2.png";
        s.splash3 = "https://backend.example/images/d3.png";
        // Density decides the image: 1.5 picks splash1, 1.75 picks splash2 and 2 picks splash3,
        // shown by each saved file's colour matching d1, d2 or d3.
        float[] densities = {1.5f, 1.75f, 2f};
        for (int i = 0; i < 3; i++) {
            // Deleting the file first makes splash::exists prove that this call wrote it.
            splash.delete();
            a.getResources().getDisplayMetrics().density = densities[i];
            a.loadSplashImage(s);
            Backend.await(splash::exists);
            from("d" + (i + 1), BitmapFactory.decodeFile(splash.getPath()).getPixel(0, 0));
        }
    }

    @Test
    public void permissionResultOpensRoster() throws Exception {
        AssociationActivity a = start(5);
        a.navigationView.getMenu().performIdentifierAction(4, 0);
        Backend.await(() -> shown(a) instanceof EventsFragment);
        // A permission result with request code 3 and empty arrays switches from Events back to
        // the roster.
        a.onRequestPermissionsResult(3, new String[0], new int[0]);
        Backend.await(() -> shown(a) instanceof RosterFragment);
        title(a, "Member Directory", 1);
    }
}
