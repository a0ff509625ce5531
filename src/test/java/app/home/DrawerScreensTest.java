/*
 * Exercises the screens reached from the home drawer against a logged-in test backend: roster,
 * about, team, events with paged loading and map directions, and gallery albums with full images.
 * It also covers the toasts for empty and failed replies and a reply that arrives after its screen
 * is gone. open builds home, waits for the fifth menu entry, picks an entry by id and returns the
 * fragment tagged with that id. rows measures and lays out a list until enough children exist,
 * while row, texts, image and started read what the screens show or start.
 */
package app.home;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import alnedor.association.ui.gallery.GalleryImageActivity;
import alnedor.association.ui.gallery.ImageActivity;
import alnedor.association.ui.home.AssociationActivity;
import alnedor.association.ui.roster.MemberActivity;
import app.util.SessionStore;
import app.util.UiUtils;
import naredco.mysuru.Backend;
import naredco.mysuru.R;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    /**
     * open sets this, and the tests read the intents it started from it.
     */
    AssociationActivity home;

    @Before
    public void logIn() throws Exception {
        Backend.logIn();
        // Clearing the static dialog and earlier toasts keeps leftovers from other tests out of
        // the null and latest-toast checks.
        UiUtils.progressDialog = null;
        ShadowToast.reset();
    }

    @SuppressWarnings("unchecked")
    <F extends Fragment> F open(int id) throws Exception {
        home = Robolectric.buildActivity(AssociationActivity.class).setup().get();
        // The fifth entry exists only once the server menu has loaded, so an earlier choice would
        // find no item.
        Backend.await(() -> home.navigationView.getMenu().findItem(5) != null);
        home.navigationView.getMenu().performIdentifierAction(id, 0);
        // Running the pending transaction now makes the fragment findable by its tag, which is its
        // menu id as text.
        home.getSupportFragmentManager().executePendingTransactions();
        return (F) home.getSupportFragmentManager().findFragmentByTag(String.valueOf(id));
    }

    static RecyclerView rows(Fragment fragment, int count) throws Exception {
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        Backend.await(() -> {
            // Each check measures and lays out the list at 480 by 800 pixels, so RecyclerView
            // creates rows for whatever data has arrived.
            list.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY));
            list.layout(0, 0, 480, 800);
            return list.getChildCount() >= count;
        });
        return list;
    }

    static View row(RecyclerView list, int position) {
        // Only positions placed by the last layout have a holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String texts(View row, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            // Each text ends with a bar, so two fields read as a|b|.
            out.append(((TextView) row.findViewById(id)).getText()).append('|');
        }
        return out.toString();
    }

    static Bitmap image(View view) throws Exception {
        ImageView image = (ImageView) view;
        // This waits until a BitmapDrawable has replaced any placeholder.
        Backend.await(() -> image.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rosterTapOpensTheMemberPage() throws Exception {
        RecyclerView list = rows(open(1), 5);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            names.append(texts(row(list, i), R.id.tvName));
        }
        assertEquals("Asha Verma|Ravi Nair|Dr. Meera Iyer|Karan Shah|Lina Das|", names.toString());
        // The second row is tapped, and the intent it started is fed to MemberActivity.
        row(list, 1).performClick();
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class, started(home)).setup().get();
        // The member page counts as filled once its position text is non-empty.
        Backend.await(() -> member.positionText.length() > 0);
        assertEquals("Ravi Nair|Mr. Ravi Nair|Secretary|",
                texts(member.getWindow().getDecorView(), R.id.tv_toolbar_title, R.id.tv_name, R.id.tv_position));
        image(member.photo);
    }

    @Test
    public void aboutShowsCircleImagesAndLinkedHtml() throws Exception {
        RecyclerView list = rows(open(2), 3);
        TextView text = row(list, 0).findViewById(R.id.tv_about);
        assertEquals("Who we are\nA friendly association of neighbours, meeting since 1998.\nVisit our page for more.",
                text.getText().toString().trim());
        assertEquals("https://backend.example/about", ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class)[0].getURL());
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        // The second row's about text is hidden.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_about).getVisibility());
        // The circle cut leaves the corner transparent; the plain 48x48 image is opaque there.
        Bitmap circle = image(row(list, 0).findViewById(R.id.iv_about));
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
    }

    @Test
    public void teamShowsTheBoardInTwoSpacedColumns() throws Exception {
        RecyclerView list = rows(open(3), 3);
        assertEquals("Asha Verma|Ms.|President|", texts(row(list, 0), R.id.tv_name, R.id.tv_title, R.id.tv_position));
        // Rows 0 and 1 share a top and rows 0 and 2 a left edge, which means two items per row.
        assertEquals(row(list, 0).getTop(), row(list, 1).getTop());
        assertEquals(row(list, 0).getLeft(), row(list, 2).getLeft());
        int s = list.getResources().getDimensionPixelSize(R.dimen.margin_8dp);
        // The decoration splits the 8dp gap. The left column gets s/2 on its right, the right
        // column s/2 on its left, and items past the first row s on top; with s = 8 these are
        // (0,0,4,0), (4,0,0,0) and (0,8,4,0) as left, top, right, bottom.
        Rect[] offsets = {new Rect(0, 0, s / 2, 0), new Rect(s / 2, 0, 0, 0), new Rect(0, s, s / 2, 0)};
        for (int i = 0; i < 3; i++) {
            Rect rect = new Rect();
            list.getLayoutManager().calculateItemDecorationsForChild(row(list, i), rect);
            assertEquals(offsets[i], rect);
        }
    }

    @Test
    public void eventsPageInOnScrollAndOfferDirections() throws Exception {
        EventsFragment events = open(4);
        RecyclerView list = rows(events, 3);
        assertEquals("Date : 2025-01-04|Time : 18:30|Venue : Community Hall|3.0 km|Monthly Meetup #1|",
                texts(row(list, 0), R.id.tvDate, R.id.tvTime, R.id.tv_address, R.id.tvDistance, R.id.tvTitle));
        // The third event has no directions button.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.ib_direction).getVisibility());
        row(list, 0).findViewById(R.id.ib_direction).performClick();
        // Directions open a maps URL whose destination is the event's latitude and longitude, with
        // the comma percent-encoded.
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=12.9816%2C77.6046", started(home).getDataString());
        // The first page holds 20 events, and scrolling to the end loads more until the list holds
        // 23.
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        Backend.await(() -> events.events.size() == 23);
        // The second page follows on directly: index 19 is the 20th event and index 20 the 21st.
        assertEquals("Quiz Night #20|Monthly Meetup #21|", events.events.get(19).getEventtitle() + "|"
                + events.events.get(20).getEventtitle() + "|");
        // After another scroll to the end, the last visible position is 22, the 23rd and final
        // event, and no progress dialog remains.
        rows(events, 1).scrollBy(0, 100000);
        assertEquals(22, events.layoutManager.findLastVisibleItemPosition());
        assertNull(UiUtils.progressDialog);
    }

    @Test
    public void galleryAlbumShowsItsPicturesAndTheFullImage() throws Exception {
        RecyclerView albums = rows(open(5), 3);
        assertEquals("Annual Picnic|Clean-up Day|Coming Soon|",
                texts(row(albums, 0), R.id.tvName) + texts(row(albums, 1), R.id.tvName) + texts(row(albums, 2), R.id.tvName));
        row(albums, 1).performClick();
        GalleryImageActivity album = Robolectric.buildActivity(GalleryImageActivity.class, started(home)).setup().get();
        assertEquals("Clean-up Day|", texts(album.findViewById(R.id.toolbar), R.id.tv_toolbar_title));
        // The pictures list lives in the fragment placed in the album's container.
        RecyclerView pictures = rows(album.getSupportFragmentManager().findFragmentById(R.id.container), 2);
        assertEquals(2, pictures.getAdapter().getItemCount());
        image(row(pictures, 1).findViewById(R.id.ivGallery));
        row(pictures, 1).performClick();
        Intent full = started(album);
        // Tapping the second picture passes its full-size URL in EXTRA_IMAGE_URL.
        assertEquals("https://backend.example/images/cleanup2.png", full.getStringExtra("EXTRA_IMAGE_URL"));
        image(Robolectric.buildActivity(ImageActivity.class, full).setup().get().findViewById(R.id.iv_image));
    }

    @Test
    public void emptyRepliesToastTheirMessage() throws Exception {
        // With chapter 999, the roster and events replies are empty.
        SessionStore.setChapterId(RuntimeEnvironment.getApplication(), "999");
        home = Robolectric.buildActivity(AssociationActivity.class).setup().get();
        Object[][] cases = {{new RosterFragment(), R.string.no_data}, {new EventsFragment(), R.string.no_events_found}};
        for (Object[] c : cases) {
            // commitNow attaches each fragment at once, so its request is sent before the wait
            // starts.
            home.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, (Fragment) c[0]).commitNow();
            String message = home.getString((Integer) c[1]);
            Backend.await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        }
        // Album 13 yields no pictures.
        Intent album = new Intent(home, GalleryImageActivity.class).putExtra("EXTRA_ID", "13");
        Robolectric.buildActivity(GalleryImageActivity.class, album).setup();
        Backend.await(() -> home.getString(R.string.no_pictures_found).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void failedReplyToastsAnError() throws Exception {
        rows(open(1), 5);
        // commit writes the rejected token at once, before the team screen sends its request, so
        // that request fails.
        SessionStore.getInstance(home).prefs.edit().putString("PREFS_TOKEN", "x").commit();
        home.navigationView.getMenu().performIdentifierAction(3, 0);
        Backend.await(() -> home.getString(R.string.err_occurred).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UiUtils.progressDialog);
    }

    @Test
    public void replyAfterTheScreenIsGoneIsDropped() throws Exception {
        // A dialog shown on a spare activity stands for a load in progress.
        UiUtils.showProgress(Robolectric.buildActivity(Activity.class).setup().get(), "loading");
        // A fragment that was never attached, given a null reply, only clears the dialog and shows
        // no toast.
        new RosterFragment().responseListener.onResponse(null);
        assertNull(UiUtils.progressDialog);
        assertNull(ShadowToast.getLatestToast());
    }
}
