/*
 * Lists display names in a RecyclerView and reports row taps to an ItemClickListener.
 * onBindViewHolder writes the name into the row and attaches a click listener that goes through
 * RosterViewHolder.dispatchClick, which forwards the item and its position to the callback.
 */
package listing.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.UiUtils;

import app.callback.ItemClickListener;

import java.util.ArrayList;

import naredco.mysuru.R;

import alnedor.association.network.models.DisplayName;

public class RosterAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList<DisplayName> names;
    /**
     * May be null, in which case dispatchClick drops every tap.
     */
    public final ItemClickListener clickListener;

    public RosterAdapter(Context context, ArrayList<DisplayName> names, ItemClickListener clickListener) {
        this.context = context;
        this.names = names;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RosterViewHolder rosterViewHolder = (RosterViewHolder) holder;
        final DisplayName displayName = names.get(position);
        UiUtils.setText(rosterViewHolder.nameText, displayName.getDisplayname());
        // The name object and position are captured when the row is bound, and the listener is
        // replaced on each bind so a recycled row reports its current item.
        rosterViewHolder.itemView.setOnClickListener(v -> rosterViewHolder.dispatchClick(clickListener, displayName, position, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_roster_list_item, parent, false);
        return new RosterViewHolder(view);
    }

    public static class RosterViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;

        public RosterViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tvName);
        }

        /**
         * Passes the row's itemView and null as the last two arguments to onItemClick, whatever
         * view was given; with no listener the tap is ignored.
         */
        public void dispatchClick(ItemClickListener clickListener, Object object, int position, View view) {
            if (clickListener != null) {
                clickListener.onItemClick(object, position, itemView, null);
            }
        }
    }
}
