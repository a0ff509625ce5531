/*
 * Binds a list of Pic objects to RecyclerView rows. For each row it hides the title view and loads
 * the picture's URL into the row's image view. Each row passes taps to an ItemClickListener. The
 * image is requested through an ImageRequest builder that sets the URL, crop flag and target view,
 * then hands the result to UiUtils.loadImage.
 */
package app.gallery;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ItemClickListener;
import app.util.ImageRequest;

import app.util.UiUtils;

import java.util.ArrayList;

import naredco.mysuru.R;

import alnedor.association.network.models.gallery.Pic;

public class PicAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<Pic> pics;
    public ItemClickListener listener;

    public PicAdapter(Context context, ArrayList<Pic> pics, ItemClickListener listener) {
        this.listener = listener;
        this.context = context;
        this.pics = pics;
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor, which must not be null.
        return pics.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.fragment_gallery_image_list_item, parent, false);
        return new PicViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PicViewHolder picViewHolder = (PicViewHolder) holder;
        // The position comes from RecyclerView and lies in 0 to getItemCount() - 1, so get cannot
        // go out of range.
        Pic pic = pics.get(position);
        // No title is set, so the title view stays hidden
        String title = null;
        if (TextUtils.isEmpty(title)) {
            picViewHolder.titleView.setVisibility(View.GONE);
        } else {
            picViewHolder.titleView.setText(title);
        }
        // The builder's fields are set one by one and build() is called only after all three are
        // set. This ensures the request carries the URL, crop flag and target view.
        ImageRequest.ImageRequestBuilder requestBuilder = new ImageRequest.ImageRequestBuilder(context);
        requestBuilder.url = pic.getPictureurl();
        requestBuilder.crop = true;
        requestBuilder.target = picViewHolder.imageView;
        UiUtils.loadImage(requestBuilder.build());
        ItemClickListener clickListener = listener;
        // The click handler captures this bind's picture and position and reports them to the
        // listener as the tapped item.
        picViewHolder.itemView.setOnClickListener(view -> picViewHolder.notifyItemClick(clickListener, pic, position, view));
    }

    public static class PicViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView imageView;

        public PicViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tvTitle);
            imageView = view.findViewById(R.id.ivGallery);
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
