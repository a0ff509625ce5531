/*
 * Shows the pictures of one album, chosen by the "EXTRA_ID" argument, as a vertical list and opens
 * a single image when a row is tapped. onCreate reads the album id, and onViewCreated attaches an
 * empty PicAdapter, shows progress and requests the album's pictures. responseListener hides the
 * progress and, on a "success" reply with at least one picture, replaces the list and attaches a
 * fresh adapter through showPictures. Taps reach onItemClick, which passes the picture URL to
 * ImageActivity.
 */
package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.core.base.BaseFragment;
import app.callback.ItemClickListener;
import app.core.databinding.GalleryImageBinding;
import net.rentarex.ApiRequests;
import app.util.ItemAction;

import androidx.databinding.DataBindingUtil;

import com.android.volley.Response;
import app.util.UiUtils;

import java.util.ArrayList;
import java.util.Locale;

import naredco.mysuru.R;

import alnedor.association.network.models.gallery.Pic;
import alnedor.association.network.models.gallery.PicResponse;
import alnedor.association.ui.gallery.ImageActivity;

public class GalleryImageFragment extends BaseFragment implements ItemClickListener {

    public GalleryImageBinding binding;
    public String albumId;
    public Context hostContext;
    public PicAdapter adapter;
    public ArrayList<Pic> pictures = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // albumId stays null when getArguments() is null or holds no String under "EXTRA_ID". String.format
        // then writes albumId=null into the URL.
        Bundle bundle = getArguments();
        if (bundle != null) {
            albumId = bundle.getString("EXTRA_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_gallery_image, container, false);
        return binding.getRoot();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        hostContext = getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostContext);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        // The adapter is attached over the still-empty list, so the RecyclerView has an adapter
        // and shows zero rows while the request runs.
        adapter = new PicAdapter(hostContext, pictures, this);
        binding.recyclerView.setAdapter(adapter);

        UiUtils.showProgress(hostContext, getString(R.string.loading));
        // The album id from the arguments is the only variable part of the request URL.
        String url = String.format(Locale.US, "%s/api/Gallery/GetPictures?albumId=%s", "https://server.example", albumId);
        ApiRequests.sendJsonRequest(hostContext, url, null, responseListener, PicResponse.class, errorListener);
    }

    @Override
    public <E> void onItemClick(E item, int position, View anchor, ItemAction action) {
        Intent intent = new Intent(getActivity(), ImageActivity.class);
        // The item is cast to Pic, which is the type PicAdapter passes for each row.
        Pic pic = (Pic) item;
        intent.putExtra("EXTRA_IMAGE_URL", pic.getPictureurl());
        startActivity(intent);
    }

    public Response.Listener<PicResponse> responseListener = response -> {
        UiUtils.hideProgress();
        // Nothing is updated when the fragment is no longer attached, but the progress indicator
        // is hidden either way.
        if (getActivity() != null) {
            if (response != null && response.getReturnMessage().equals("success")) {
                if (response.getReturnData().size() > 0) {
                    // The returned list replaces pictures rather than being appended, so the
                    // adapter built in onViewCreated no longer reflects the shown data.
                    pictures = response.getReturnData();
                    showPictures();
                } else {
                    // An empty but successful reply leaves the list empty and only shows a toast.
                    UiUtils.showToast(hostContext, getString(R.string.no_pictures_found));
                }
            } else {
                UiUtils.showToast(hostContext, getString(R.string.err_occurred));
            }
        }
    };

    public final void showPictures() {
        // A new PicAdapter wraps the list just received and replaces the adapter on the
        // RecyclerView.
        adapter = new PicAdapter(hostContext, pictures, this);
        binding.recyclerView.setAdapter(adapter);
    }
}
