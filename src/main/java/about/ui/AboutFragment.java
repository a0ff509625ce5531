/*
 * Loads the About entries for the current chapter and lists them. onViewCreated sets up the list,
 * shows a progress indicator and sends a GET request whose reply is parsed as
 * GeneralResponse<About> through AboutTypeToken. responseListener then hides the progress, checks
 * the reply and hands a non-empty list to showAbouts, which attaches a new AboutAdapter.
 */
package about.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.util.UiUtils;

import com.android.volley.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

import naredco.mysuru.R;

import alnedor.association.network.models.About;
import alnedor.association.network.models.GeneralResponse;

import app.core.base.BaseFragment;
import app.core.databinding.FragmentAboutBinding;
import net.rentarex.ApiRequests;
import app.util.SessionStore;

public class AboutFragment extends BaseFragment {

    public FragmentAboutBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup the view with data binding
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_about, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before the request goes out because responseListener and showAbouts use host for
        // toasts and the adapter.
        host = getActivity();

        // Setup the recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(host);
        binding.recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that adapter changes do not alter its own size, which saves
        // layout passes.
        binding.recyclerView.setHasFixedSize(true);

        // Show message on fragment loading
        UiUtils.showProgress(host, getString(R.string.loading));
        // The TypeToken subclass keeps the generic type GeneralResponse<About> at runtime so the
        // reply can be parsed into it; its constructor does not use the fragment.
        Type token = new AboutTypeToken(this).getType();
        ApiRequests.sendJsonRequest(host,
                String.format(Locale.US, "%s/api/About/aboutbychapterid?chapterid=%s", "https://backend.example", SessionStore.getChapterId(host)),
                null, responseListener, token, errorListener);
    }

    // Response listener
    public final Response.Listener<GeneralResponse<About>> responseListener = response -> {
        UiUtils.hideProgress();
        // A reply arriving after the fragment has left its activity stops here, since getString
        // needs an attached fragment; the progress is hidden first so it never stays on screen.
        if (getActivity() == null) {
            return;
        }
        // A null response or any message other than exactly success is shown as an error.
        if (response == null || !response.getReturnMessage().equals("success")) {
            UiUtils.showToast(host, getString(R.string.err_occurred));
            return;
        }
        if (response.getReturnData().size() > 0) {
            showAbouts(response.getReturnData());
        } else {
            UiUtils.showToast(host, getString(R.string.no_data));
        }
    };

    /**
     * Each call replaces the adapter with a new one over the given list; a null or empty list
     * leaves the current adapter in place.
     */
    public final void showAbouts(ArrayList<About> abouts) {
        if (abouts != null && !abouts.isEmpty()) {
            AboutAdapter aboutAdapter = new AboutAdapter(host, abouts);
            binding.recyclerView.setAdapter(aboutAdapter);
        }
    }
}
