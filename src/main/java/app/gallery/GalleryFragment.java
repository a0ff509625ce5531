/*
 * Shows the current chapter's photo albums as a vertical list and opens an album's pictures when
 * one is tapped. onViewCreated sets up the RecyclerView, shows a progress indicator and sends a
 * JSON request whose chapter id comes from SessionStore, using the inherited errorListener for
 * failures. responseListener hides the progress and, on a "success" reply with at least one album,
 * stores the returned list and has showAlbums attach a new AlbumAdapter. That adapter calls back
 * into onItemClick, which starts GalleryImageActivity with the album's id and name.
 */
package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.core.base.BaseFragment;
import app.callback.ItemClickListener;
import app.core.databinding.GalleryBinding;
import net.rentarex.ApiRequests;
import app.util.ItemAction;
import app.util.SessionStore;

import androidx.databinding.DataBindingUtil;

import com.android.volley.Response;
import app.util.UiUtils;

import java.util.ArrayList;
import java.util.Locale;

import naredco.mysuru.R;

import alnedor.association.network.models.gallery.Album;
import alnedor.association.network.models.gallery.GalleryResponse;
import alnedor.association.ui.gallery.GalleryImageActivity;

public class GalleryFragment extends BaseFragment implements ItemClickListener {

    public GalleryBinding binding;
    public AlbumAdapter adapter;
    /**
     * Set from getActivity() in onViewCreated. Every loader, message and adapter call in this fragment uses it.
     */
    public Context hostContext;
    /**
     * Starts empty and is replaced by the server's list on the first non-empty successful reply.
     */
    public ArrayList<Album> albums = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onPrepareOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_gallery, container, false);
        return binding.getRoot();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // findItem returns null when the menu has no such item, so both lookups are checked before
        // hiding.
        MenuItem item = menu.findItem(R.id.action_add);
        if (item != null) {
            item.setVisible(false);
        }
        MenuItem item2 = menu.findItem(R.id.action_add2);
        if (item2 != null) {
            item2.setVisible(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must be assigned before the layout manager, UiUtils.showProgress and the URL below read it.
        hostContext = getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostContext);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        UiUtils.showProgress(hostContext, getString(R.string.loading));
        String url = String.format(Locale.US, "%s/api/Gallery/GetGallery?chapterid=%s",
                "https://server.example", SessionStore.getChapterId(hostContext));
        ApiRequests.sendJsonRequest(hostContext, url, null, responseListener, GalleryResponse.class, errorListener);
    }

    @Override
    public <E> void onItemClick(E item, int position, View anchor, ItemAction action) {
        if (item != null) {
            Intent intent = new Intent(getActivity(), GalleryImageActivity.class);
            // The cast assumes the item is an Album, which holds for taps coming from
            // AlbumAdapter.
            Album album = (Album) item;
            intent.putExtra("EXTRA_ID", album.getAlbumId());
            intent.putExtra("EXTRA_NAME", album.getAlbumname());
            startActivity(intent);
        }
    }

    public Response.Listener<GalleryResponse> responseListener = response -> {
        UiUtils.hideProgress();
        // The reply can arrive after the fragment has left its activity. In that case nothing is
        // shown, although the progress indicator has already been hidden.
        if (getActivity() != null) {
            // Only the exact, case-sensitive message "success" counts as a good reply. Any other
            // message, or a null response, shows the generic error toast.
            if (response != null && response.getReturnMessage().equals("success")) {
                if (response.getReturnData().size() > 0) {
                    albums = response.getReturnData();
                    showAlbums();
                } else {
                    UiUtils.showToast(hostContext, getString(R.string.no_albums_found));
                }
            } else {
                UiUtils.showToast(hostContext, getString(R.string.err_occurred));
            }
        }
    };

    public final void showAlbums() {
        // A new adapter is built for each successful reply, so the list always shows the most
        // recent albums list.
        adapter = new AlbumAdapter(hostContext, albums, this);
        binding.recyclerView.setAdapter(adapter);
    }
}
