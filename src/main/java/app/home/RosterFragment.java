/*
 * Lists the members of the current chapter. onViewCreated stores the host activity in the
 * inherited context field, prepares the RecyclerView, shows progress and requests the roster. The
 * request is parsed with the Type from DisplayNameTypeToken, so the reply is read as
 * GeneralResponse<DisplayName>. responseListener hides the progress and passes a non-empty list to
 * showMembers, which attaches a RosterAdapter with this fragment as its click listener. Replies
 * that are empty, or whose message is not "success", show a toast instead.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.core.base.BaseFragment;
import app.callback.ItemClickListener;
import app.core.databinding.RosterBinding;
import net.rentarex.ApiRequests;
import listing.ui.RosterAdapter;
import app.util.ItemAction;
import app.util.SessionStore;

import androidx.databinding.DataBindingUtil;

import com.android.volley.Response;
import app.util.UiUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

import naredco.mysuru.R;

import alnedor.association.network.models.DisplayName;
import alnedor.association.network.models.GeneralResponse;
import alnedor.association.ui.roster.MemberActivity;

/**
 * Loads the chapter roster once in onViewCreated and opens MemberActivity with the tapped entry.
 */
public class RosterFragment extends BaseFragment implements ItemClickListener {

    public RosterBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_roster, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The context is assigned first because the layout manager, the progress dialog,
        // SessionStore and the request all read it.
        context = getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        UiUtils.showProgress(context, getString(R.string.loading));
        // A TypeToken subclass keeps the generic argument DisplayName at runtime, which a plain
        // class literal cannot do. This lets the response be parsed into
        // GeneralResponse<DisplayName>.
        Type type = new DisplayNameTypeToken(this).getType();
        String url = String.format(Locale.US, "%s/api/DisplayName/displayName?chapterid=%s",
                "https://server.example", SessionStore.getChapterId(context));
        ApiRequests.sendJsonRequest(context, url, null, responseListener, type, errorListener);
    }

    @Override
    public <E> void onItemClick(E item, int position, View anchor, ItemAction action) {
        if (item != null)
        {
            Intent intent = new Intent(getActivity(), MemberActivity.class);
            // The tapped item is cast to DisplayName and passed whole as the "EXTRA_DATA" extra.
            intent.putExtra("EXTRA_DATA", (DisplayName) item);
            startActivity(intent);
        }
    }

    public final Response.Listener<GeneralResponse<DisplayName>> responseListener = response -> {
        UiUtils.hideProgress();
        // Once the fragment is detached, the reply is dropped after the progress indicator is
        // hidden.
        if (getActivity() != null)
        {
            if (response != null && response.getReturnMessage().equals("success"))
            {
                if (response.getReturnData().size() > 0)
                {
                    showMembers(response.getReturnData());
                }
                else{
                    UiUtils.showToast(context, getString(R.string.no_data));
                }
            }
            else{
                UiUtils.showToast(context, getString(R.string.err_occurred));
            }
        }
    };

    public final void showMembers(ArrayList<DisplayName> names)
    {
        // A null or empty list leaves whatever adapter is already attached.
        if (names != null && !names.isEmpty())
        {
            // A new adapter is created for every list shown, with this fragment receiving its row
            // taps.
            RosterAdapter adapter = new RosterAdapter(context, names, this);
            binding.recyclerView.setAdapter(adapter);
        }
    }
}
