/*
 * Binds a list of Album objects to RecyclerView rows, showing each album's name and passing row
 * taps to an ItemClickListener. onCreateViewHolder inflates the row layout and AlbumViewHolder
 * looks up the name view once, so each bind only sets the text and a click handler. The adapter
 * keeps the list it was given, so the row count and bound rows follow whatever that list holds.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ItemClickListener;

import app.util.UiUtils;

import java.util.ArrayList;

import naredco.mysuru.R;

import alnedor.association.network.models.gallery.Album;

public class AlbumAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<Album> albums;
    public ItemClickListener listener;

    public AlbumAdapter(Context context, ArrayList<Album> albums, ItemClickListener listener) {
        this.listener = listener;
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list passed to the constructor, so albums must not be
        // null.
        return albums.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.fragment_gallery_list_item, parent, false);
        return new AlbumViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
        Album album = albums.get(position);
        UiUtils.setText(albumViewHolder.nameView, album.getAlbumname());
        ItemClickListener clickListener = listener;
        // The click handler captures the album and the position from this bind, and passes both to
        // the listener as the tapped item.
        albumViewHolder.itemView.setOnClickListener(view -> albumViewHolder.notifyItemClick(clickListener, album, position, view));
    }


    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public AlbumViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tvName);
        }

        public void notifyItemClick(ItemClickListener listener, Object item, int position, View view) {
            if (listener != null) {
                // The holder's itemView is passed as the anchor, not the view argument, and the action
                // passed on is always null.
                listener.onItemClick(item, position, itemView, null);
            }
        }
    }
}
