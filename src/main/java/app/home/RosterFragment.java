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
import app.core.util.CrashLogger;
import app.core.util.SessionStore;

import b.k.f_2;

import c.a.b.l;
import c.b.a.b.e.m.l.a_2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

import naredco.mysuru.R;

import alnedor.association.network.models.DisplayName;
import alnedor.association.network.models.GeneralResponse;
import alnedor.association.ui.roster.MemberActivity;

/**
 * Loads the chapter roster once in P and opens MemberActivity with the tapped entry.
 */
public class RosterFragment extends BaseFragment implements ItemClickListener {

    public RosterBinding binding;

    @Override
    public View E(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (RosterBinding) f_2.b(inflater, R.layout.fragment_roster, container, false);
        return binding.d;
    }

    @Override
    public void P(View view, Bundle savedInstanceState) {
        // context is set here before the loader, the URL and the layout manager below read it.
        context = h();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        a_2.k0(context, v(R.string.loading));
        // A Type is passed instead of a Class because a class literal cannot carry the DisplayName
        // type argument of GeneralResponse.
        Type type = new DisplayNameType(this).b;
        String url = String.format(Locale.US, "%s/api/DisplayName/displayName?chapterid=%s",
                "https://server.example", SessionStore.getChapterId(context));
        ApiRequests.sendJsonRequest(context, url, null, responseListener, type, errorListener);
    }

    @Override
    public <E> void onItemClick(E item, int position, View anchor, CrashLogger logger) {
        if (item != null)
        {
            Intent intent = new Intent(h(), MemberActivity.class);
            // The cast holds only while this listener is given DisplayName rows, as RosterAdapter
            // is here. Any other item type throws ClassCastException.
            intent.putExtra("EXTRA_DATA", (DisplayName) item);
            d0(intent);
        }
    }

    public final l.b_2<GeneralResponse<DisplayName>> responseListener = response -> {
        a_2.k();
        if (h() != null)
        {
            // Only the exact, case-sensitive message "success" counts. Anything else shows the
            // generic error.
            if (response != null && response.getReturnMessage().equals("success"))
            {
                if (response.getReturnData().size() > 0)
                {
                    showMembers(response.getReturnData());
                }
                else{
                    a_2.l0(context, v(R.string.no_data));
                }
            }
            else{
                a_2.l0(context, v(R.string.err_occurred));
            }
        }
    };

    public final void showMembers(ArrayList<DisplayName> names)
    {
        if (names != null && !names.isEmpty())
        {
            // A new adapter is built per response. Until a non-empty response arrives, the list
            // has no adapter at all.
            RosterAdapter adapter = new RosterAdapter(context, names, this);
            binding.recyclerView.setAdapter(adapter);
        }
    }
}
