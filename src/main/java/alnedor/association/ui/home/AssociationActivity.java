/*
 * Runs the home screen: a navigation drawer whose entries come from the backend, plus a splash
 * image kept up to date for later launches. onCreate sends a splash request and a menu request for
 * the saved chapter; the menu response stores the entries in remoteMenus, adds them to the drawer
 * and opens the first one. Picking an entry maps its numeric id to a fragment, which is added over
 * content_frame with the entry's string id as its back-stack tag. onBackStackChanged parses that
 * tag back into an id to restore the title and checked item, so every lookup relies on remoteMenus
 * having been filled by the menu response.
 */
package alnedor.association.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import com.google.android.material.navigation.NavigationView;

import net.rentarex.ApiRequests;
import about.ui.AboutFragment;
import app.gallery.GalleryFragment;
import app.home.api.MenuTypeToken;
import app.home.api.SplashTypeToken;
import app.home.EventsFragment;
import app.home.RosterFragment;
import app.team.ui.TeamFragment;
import app.util.AppUtils;
import app.util.ImageRequest.ImageRequestBuilder;
import app.util.SessionStore;
import app.util.UiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

import naredco.mysuru.R;

import alnedor.association.AssociationApplication;
import alnedor.association.base.BaseActivity;
import alnedor.association.network.models.GeneralResponse;
import alnedor.association.network.models.RemoteMenu;
import alnedor.association.network.models.Splash;
import alnedor.association.ui.tnc.TnCActivity;

public class AssociationActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, FragmentManager.OnBackStackChangedListener {
    public NavigationView navigationView;
    public TextView titleText;
    public Toolbar toolbar;
    public ArrayList<RemoteMenu> remoteMenus;
    /**
     * Icons are given by list position, not by menu id: position i gets menuIcons[i % 5], so a
     * sixth entry reuses the first icon.
     */
    public final int[] menuIcons = {
            R.drawable.ic_baseline_account_box_24,
            R.drawable.ic_baseline_info_24,
            R.drawable.ic_baseline_people_24,
            R.drawable.ic_baseline_event_24,
            R.drawable.ic_baseline_photo_album_24,
    };

    /**
     * A "success" message with a non-empty list replaces remoteMenus and builds the drawer; an
     * empty list or any other message leaves the drawer unchanged. The progress indicator shown in
     * onCreate is hidden whichever branch runs.
     */
    public final Response.Listener<GeneralResponse<RemoteMenu>> menuListener = (response) -> {
        if (response != null && response.getReturnMessage().equals("success")) {
            if (response.getReturnData().size() > 0) {
                remoteMenus = response.getReturnData();
                populateNavigationMenu();
            }
        }
        UiUtils.hideProgress();
    };

    /**
     * Only the first splash record is used. If the stored version is 3, a received version of 4
     * stores 4 and starts the download, while a received 3 does nothing. The version is saved
     * before the image arrives, so a later launch will not fetch the same version again even if
     * this download never completes.
     */
    public final Response.Listener<GeneralResponse<Splash>> splashListener = (response) -> {
        if (response != null && response.getReturnMessage().equals("success")) {
            if (response.getReturnData().size() > 0) {
                Splash splash = response.getReturnData().get(0);
                int version = SessionStore.getSplashVersion(this);
                if (splash.getVersion() > version) {
                    SessionStore.setSplashVersion(this, splash.getVersion());
                    loadSplashImage(splash);
                }
            }
        }
    };

    /**
     * With flags 0, popBackStackImmediate pops every entry above the one tagged tag, which brings
     * that screen back; otherwise a new fragment is added (not replaced) and recorded under the
     * tag. The findFragmentByTag check stops a second copy when nothing was popped because the
     * tagged entry is already on top.
     */
    public final void replaceFragment(Fragment newFragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        boolean fragmentPopped = fragmentManager.popBackStackImmediate(tag, 0);
        if (!fragmentPopped && fragmentManager.findFragmentByTag(tag) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.content_frame, newFragment, tag);
            transaction.addToBackStack(tag);
            transaction.commit();
        }
    }

    /**
     * Linear search over remoteMenus by id; returns null when no entry matches.
     */
    public final RemoteMenu findMenuById(int id) {
        for (RemoteMenu menu : remoteMenus) {
            if (menu.getId() == id) {
                return menu;
            }
        }
        return null;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        RemoteMenu remoteMenu = findMenuById(id);
        if (remoteMenu != null) {
            titleText.setText(remoteMenu.getMenu());
            Fragment fragment = null;
            // Only ids 1 to 5 map to screens. An unknown id from the server still sets the title
            // but opens nothing, and the drawer closes in every case.
            if (id == 1) {
                fragment = new RosterFragment();
            } else if (id == 2) {
                fragment = new AboutFragment();
            } else if (id == 3) {
                fragment = new TeamFragment();
            } else if (id == 4) {
                fragment = new EventsFragment();
            } else if (id == 5) {
                fragment = new GalleryFragment();
            }

            if (fragment != null) {
                replaceFragment(fragment, remoteMenu.getStringId());
            }

        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Does nothing when no splash file location is available.
     */
    public final void loadSplashImage(Splash splash) {
        final File file = AppUtils.getSplashFile(this);
        if (file == null) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Pick the splash image that matches the screen density.
        String url;
        // Density 1.0 or 1.5 selects splash1, 1.75 selects splash2, and 2.0 or 3.0 selects
        // splash3.
        if (metrics.density <= 1.50) {
            url = splash.getSplash1();
        } else if (metrics.density > 1.50 && metrics.density < 2.00) {
            url = splash.getSplash2();
        } else {
            url = splash.getSplash3();
        }
        // Max width and height of 0 keep the image at full size. The bitmap is re-encoded as JPEG
        // at quality 100 and overwrites the file. With no error listener a failed download is
        // dropped silently, and write errors are only printed.
        final ImageRequest request = new ImageRequest(url, (bitmap) -> {
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, 0, 0, null, null, null);
        AssociationApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * Entries are added in list order with the server id as the item id, which is what
     * findMenuById and setCheckedItem match against. The first entry is selected in code so a
     * screen opens as soon as the menu arrives.
     */
    public final void populateNavigationMenu() {
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < remoteMenus.size(); i++) {
            RemoteMenu remoteMenu = remoteMenus.get(i);
            MenuItem menuItem = menu.add(Menu.NONE, remoteMenu.getId(), Menu.NONE, remoteMenu.getMenu());
            menuItem.setIcon(menuIcons[i % menuIcons.length]);
            menuItem.setCheckable(true);
            if (i == 0) {
                onNavigationItemSelected(menuItem);
            }
        }
    }

    /**
     * Runs after both adds and pops, so the title and the checked drawer item follow whichever
     * fragment now fills content_frame. The fragment's tag must parse as an integer that matches a
     * menu id; for example, tag "3" gives id 3 and the Team entry's title.
     */
    @Override
    public void onBackStackChanged() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        int id = Integer.parseInt(fragment.getTag());
        RemoteMenu remoteMenu = findMenuById(id);
        titleText.setText(remoteMenu.getMenu());
        navigationView.setCheckedItem(id);
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer is closed first, and the screen stays as it is.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            int backStackCount = fragmentManager.getBackStackEntryCount();
            // With Roster opened first and Events second, the first back press pops back to Roster
            // and the next one finishes the activity.
            if (backStackCount > 0) {
                // The first screen is never popped; leaving it closes the activity.
                if (backStackCount == 1) {
                    finish();
                } else {
                    fragmentManager.popBackStack();
                }
            } else {
                // An empty back stack, as before the menu arrives, falls back to the default
                // behaviour.
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rmb);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleText = toolbar.findViewById(R.id.tv_toolbar_title);
        // The mobile number is read from the same preference key and default that
        // VerificationActivity uses.
        String loginMobile = SessionStore.getInstance(this).prefs.getString("PREFS_IS_REFERRAL_DONE", "5550100000");
        String url = String.format("%s/api/Member/Splash?mobile=%s", "https://backend.example", loginMobile);
        SplashTypeToken splashTypeToken = new SplashTypeToken(this);
        // The splash request has no error listener, so a failed request leaves the stored splash
        // unchanged.
        ApiRequests.sendJsonRequest(this, url, null, splashListener,
                splashTypeToken.getType(), null);
        // The listener is registered before any fragment is added, so the first screen also sets
        // the title and checked item.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The drawer icons keep their own colours; the checked entry is marked by its highlight.
        navigationView.setItemIconTintList(null);
        // The terms row opens TnCActivity on top of this screen; the drawer stays as it was.
        View termsView = navigationView.findViewById(R.id.ll_tnc);
        termsView.setOnClickListener((v -> startActivity(new Intent(this, TnCActivity.class))));
        // The header shows the parent name and logo saved at verification; the bundled logo is set
        // as both default and error image.
        View header = navigationView.getHeaderView(0);
        TextView parentName = header.findViewById(R.id.tv_header);
        parentName.setText(SessionStore.getInstance(this).prefs.getString("PREFS_PARENT_NAME", ""));
        ImageView logo = header.findViewById(R.id.iv_header);
        ImageRequestBuilder builder = new ImageRequestBuilder(this);
        builder.url = SessionStore.getInstance(this).prefs.getString("PREFS_PARENT_LOGO", "");
        builder.error = R.drawable.logo;
        builder.defaultImage = R.drawable.logo;
        builder.target = logo;
        UiUtils.loadImage(builder.build());
        // The progress indicator stays up until menuListener hides it or errorListener handles a
        // failure.
        UiUtils.showProgress(this, getString(R.string.please_wait));
        String chapterId = SessionStore.getChapterId(this);
        String menuUrl = String.format(Locale.US, "%s/api/Menu/menubychapterid?chapterid=%s", "https://backend.example", chapterId);
        MenuTypeToken menuTypeToken = new MenuTypeToken(this);
        ApiRequests.sendJsonRequest(this, menuUrl, null, menuListener,
                menuTypeToken.getType(), errorListener);
    }

    /**
     * Request code 3 adds RosterFragment under tag "1", the number that onBackStackChanged parses
     * to look up menu id 1. The isFinishing check skips the commit when the activity is closing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 3:
                if (!isFinishing()) {
                    Fragment fragment = new RosterFragment();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.content_frame, fragment, "1")
                            .addToBackStack("1")
                            .commit();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
