/*
 * Shows the current chapter's events in a list that loads more pages as the user scrolls down.
 * onViewCreated attaches an EventAdapter over the events list, adds InfiniteScrollListener and
 * requests the first page. responseListener appends each non-empty page through appendEvents,
 * which advances pageIndex. The fields loadingAllowed and hasMorePages decide whether a scroll
 * near the bottom sends the next request. Each request carries the chapter id from SessionStore
 * plus pageIndex and pageSize.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.BaseFragment;
import app.core.databinding.EventBinding;
import net.rentarex.ApiRequests;
import listing.ui.EventAdapter;
import app.util.SessionStore;

import androidx.databinding.DataBindingUtil;

import com.android.volley.Response;
import app.util.UiUtils;

import java.util.ArrayList;
import java.util.Locale;

import naredco.mysuru.R;

import alnedor.association.network.models.event.Event;
import alnedor.association.network.models.event.EventsResponse;

public class EventsFragment extends BaseFragment {

    public EventBinding binding;
    public EventAdapter adapter;
    public ArrayList<Event> events = new ArrayList<>();
    /**
     * Prevents overlapping page requests. The scroll listener clears it, and only a non-empty
     * reply sets it again.
     */
    public boolean loadingAllowed = true;
    public LinearLayoutManager layoutManager;
    /**
     * Pages are counted from 1. The index advances only after a non-empty page has been appended.
     */
    public int pageIndex = 1;
    public int pageSize = 20;
    /**
     * Set from the size of the last non-empty page. Once false, scrolling sends no more requests.
     */
    public boolean hasMorePages = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_event, container, false);
        return binding.getRoot();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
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
        layoutManager = new LinearLayoutManager(context);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        // The adapter is given the same events list that appendEvents adds to, so
        // notifyDataSetChanged is enough to show new rows.
        adapter = new EventAdapter(context, events);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new InfiniteScrollListener());
        loadEvents();
    }

    public class InfiniteScrollListener extends RecyclerView.OnScrollListener
    {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only downward scrolls (dy > 0) can trigger a load. Upward scrolls and the
            // zero-offset callbacks are ignored.
            if (dy > 0){
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // This fires when the last loaded row is on screen. For example, with 20 rows, 5
                // visible children and the first visible at 15, 5 + 15 >= 20 is true.
                if (loadingAllowed && (visibleItemCount + firstVisibleItem >= totalItemCount)) {
                    // The flag is cleared before the request so that further scroll events cannot
                    // send the same page again. It is also cleared when no more pages remain, so
                    // later scrolls do nothing.
                    loadingAllowed = false;
                    if(hasMorePages){
                        loadEvents();
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    }

    public void loadEvents()
    {
        UiUtils.showProgress(context, getString(R.string.loading));
        // %d inserts pageIndex and pageSize as plain integers, giving PageIndex=1&PageSize=20 for
        // the first request.
        String url = String.format (Locale.US, "%s/api/Events/GetEvents?chapterid=%s&PageIndex=%d&PageSize=%d",
                "https://server.example", SessionStore.getChapterId(context), pageIndex, pageSize);
        ApiRequests.sendJsonRequest(context, url, null, responseListener, EventsResponse.class, errorListener);
    }

    public Response.Listener<EventsResponse> responseListener = response -> {
        // The progress indicator shown by loadEvents is hidden for every reply, before any other
        // check.
        UiUtils.hideProgress();
        if (getActivity() != null)
        {
            if (response != null && response.getReturnMessage().equals("success"))
            {
                if (response.getReturnData().size() > 0)
                {
                    // A short page marks the end. With pageSize 20, 12 rows set this false. A full
                    // page of 20 allows one more request, which returns empty when the total is an
                    // exact multiple; that empty page keeps the rows already shown.
                    hasMorePages = response.getReturnData().size() >= pageSize;
                    loadingAllowed = true;
                    appendEvents(response.getReturnData());
                }
                else if (events.isEmpty()){
                    UiUtils.showToast(context, getString(R.string.no_events_found));
                }
            }
            else{
                UiUtils.showToast(context, getString(R.string.err_occurred));
            }
        }
    };

    public final void appendEvents(ArrayList<Event> eventArrayList)
    {
        // A null or empty list changes nothing, so pageIndex stays on the page that returned it.
        if (eventArrayList != null && !eventArrayList.isEmpty())
        {
            pageIndex++;
            events.addAll(eventArrayList);
            adapter.notifyDataSetChanged();
        }
    }


}
