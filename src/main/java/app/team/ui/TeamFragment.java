/*
 * Shows a chapter's board members in a two-column grid. onViewCreated sets up the RecyclerView,
 * shows a progress indicator and sends a JSON request keyed by the chapter id from SessionStore.
 * responseListener then hides the progress and either passes the returned list to showMembers,
 * which installs a MemberAdapter, or shows a toast. context is assigned in onViewCreated, before
 * the request is sent and before the listener's toasts use it.
 */
package app.team.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import androidx.databinding.DataBindingUtil;

import com.android.volley.Response;
import app.util.UiUtils;

import app.core.base.BaseFragment;
import app.core.databinding.FragmentTeamBinding;

import net.rentarex.ApiRequests;
import app.util.GridSpacingDecoration;
import app.util.SessionStore;

import java.util.ArrayList;
import java.util.Locale;

import naredco.mysuru.R;

import alnedor.association.network.models.GeneralResponse;
import alnedor.association.network.models.roster.Member;

public class TeamFragment extends BaseFragment {

    public FragmentTeamBinding binding;

    /**
     * UiUtils.hideProgress() runs on every outcome, before the activity check.
     */
    public final Response.Listener<GeneralResponse<Member>> responseListener = response -> {
        UiUtils.hideProgress();
        // Skips all UI work once the fragment has no activity, since getString and the adapter
        // need one.
        if (getActivity() == null)
            return;

        // An empty data list still counts as success and gets the no-data toast; a null response
        // or any other message gets the error toast.
        if (response != null && response.getReturnMessage().equals("success")) {
            if (response.getReturnData().size() > 0) {
                showMembers(response.getReturnData());
            } else {
                UiUtils.showToast(context, getString(R.string.no_data));
            }
        } else {
            UiUtils.showToast(context, getString(R.string.err_occurred));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_team,
                container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        context = getActivity();
        // The 2 columns here must match spanCount below, or the decoration computes columns the
        // layout does not use.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        int spanCount = 2;
        int spacing = getResources().getDimensionPixelSize(R.dimen.margin_8dp);
        // false puts spacing only between columns and rows, with none on the outer edges.
        boolean includeEdge = false;
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(spanCount, spacing, includeEdge);
        binding.recyclerView.addItemDecoration(gridSpacingDecoration);
        binding.recyclerView.setHasFixedSize(true);

        UiUtils.showProgress(context, getString(R.string.loading));

        String url = String.format(Locale.US, "%s/api/Member/getboardMembersbychapterid?chapterid=%s",
                "https://api.example", SessionStore.getChapterId(context));
        MemberTypeToken memberTypeToken = new MemberTypeToken(this);
        // The token's type is GeneralResponse<Member>, which matches the listener's parameter
        // type.
        ApiRequests.sendJsonRequest(context, url, null, responseListener, memberTypeToken.getType(), errorListener);
    }

    public final void showMembers(ArrayList<Member> members) {
        // On null or empty input, any adapter already set stays in place.
        if (members == null || members.isEmpty()) {
            return;
        }

        MemberAdapter adapter = new MemberAdapter(context, members);
        binding.recyclerView.setAdapter(adapter);
    }
}
