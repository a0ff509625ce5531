/*
 * Lists events in a RecyclerView, each row showing a title, labelled date, time and venue, a
 * distance, and a button that opens map directions when the event has coordinates.
 * onCreateViewHolder inflates the row and EventViewHolder looks up its views once, then
 * onBindViewHolder fills them from the event at that position in the list given to the
 * constructor.
 */
package listing.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.UiUtils;

import app.util.AppUtils;

import java.util.ArrayList;

import naredco.mysuru.R;

import alnedor.association.network.models.event.Event;

public class EventAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference as passed, so item count and binding read the list's current contents.
     */
    public ArrayList<Event> events;
    public Context context;

    public EventAdapter(Context context, ArrayList<Event> eventsList) {
        this.context = context;
        this.events = eventsList;
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final EventViewHolder eventViewHolder = (EventViewHolder) holder;
        final Event event = events.get(position);

        // All five text views are written on every bind so a recycled row keeps no values from its
        // previous event.
        UiUtils.setLabelledText("Date :", event.getDate(), eventViewHolder.dateText);
        UiUtils.setLabelledText("Time :", event.getTime(), eventViewHolder.timeText);
        UiUtils.setLabelledText("Venue :", event.getVenue(), eventViewHolder.venueText);
        UiUtils.setText(eventViewHolder.distanceText, event.getDistance());
        UiUtils.setText(eventViewHolder.titleText, event.getEventtitle());

        // Show a button that opens directions to the venue on Google Maps
        if (!TextUtils.isEmpty(event.getLatitude()) && !TextUtils.isEmpty(event.getLongitude())) {
            eventViewHolder.directionButton.setVisibility(View.VISIBLE);
            // The listener is set anew on each bind, so a tap uses the coordinates of the event
            // bound now, not those of an event the recycled row showed before.
            eventViewHolder.directionButton.setOnClickListener(view -> {
                // Construct the URI
                StringBuilder uri = new StringBuilder("https://www.google.com/maps/dir/?api=1&destination=");
                // The comma between latitude and longitude is written percent-encoded as %2C; for
                // example 12.3 and 76.6 give destination=12.3%2C76.6.
                uri.append(event.getLatitude()).append("%2C").append(event.getLongitude());
                // The built link is handed to AppUtils.openUrl with the adapter's context.
                AppUtils.openUrl(context, uri.toString());
            });
        } else {
            // Hidden when either coordinate is null or empty; this must be set explicitly because
            // a recycled row may still have the button visible from an earlier event.
            eventViewHolder.directionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_event_list_item, parent, false);
        return new EventViewHolder(view);
    }

    public static class EventViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per row view so that binding never searches the layout again.
         */
        public TextView titleText, venueText, dateText, timeText, distanceText;
        public ImageView directionButton;

        public EventViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tvTitle);
            dateText = view.findViewById(R.id.tvDate);
            timeText = view.findViewById(R.id.tvTime);
            venueText = view.findViewById(R.id.tv_address);
            distanceText = view.findViewById(R.id.tvDistance);
            directionButton = view.findViewById(R.id.ib_direction);
        }
    }
}
