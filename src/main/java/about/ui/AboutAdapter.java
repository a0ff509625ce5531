/*
 * Shows a list of About entries in a RecyclerView, each row holding a circular image and an
 * optional HTML text block. onCreateViewHolder inflates the row and AboutViewHolder looks up its
 * two views once, then onBindViewHolder fills them from the entry at that position in the list
 * given to the constructor.
 */
package about.ui;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.UiUtils;

import java.util.ArrayList;

import naredco.mysuru.R;

import app.util.AppUtils;
import app.util.ImageRequest;

import alnedor.association.network.models.About;

public class AboutAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Kept by reference as passed, so item count and binding read whatever the caller's list holds
     * at that moment.
     */
    public final ArrayList<About> abouts;

    public AboutAdapter(Context context, ArrayList<About> abouts) {
        this.context = context;
        this.abouts = abouts;
    }

    @Override
    public int getItemCount() {
        return abouts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AboutViewHolder aboutViewHolder = (AboutViewHolder) holder;

        About about = abouts.get(position);

        String image = about.getImage();
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder(context);
        builder.url = image;
        builder.circular = true;
        builder.target = aboutViewHolder.aboutImage;
        // The image is requested on every bind, so a recycled row shows the image of its new
        // position rather than the previous one.
        UiUtils.loadImage(builder.build());

        if (!TextUtils.isEmpty(about.getAbout())) {
            // Visibility is set in both branches because rows are recycled, and a row hidden for
            // an empty entry must show again when reused for one with text.
            aboutViewHolder.aboutText.setVisibility(View.VISIBLE);
            String html = about.getAbout();
            TextView aboutText = aboutViewHolder.aboutText;
            // API 24 and later take an explicit parsing mode; older releases only offer the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                aboutText.setText(Html.fromHtml(AppUtils.formatHtml(html), Html.FROM_HTML_MODE_LEGACY));
            } else {
                aboutText.setText(Html.fromHtml(AppUtils.formatHtml(html)));
            }
            // Without LinkMovementMethod, links in the parsed HTML are drawn but do not respond to
            // taps.
            aboutText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            aboutViewHolder.aboutText.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_about_list_item, parent, false);
        return new AboutViewHolder(view);
    }

    public static class AboutViewHolder extends RecyclerView.ViewHolder {
        public final TextView aboutText;
        public final ImageView aboutImage;

        public AboutViewHolder(View view) {
            super(view);
            aboutText = view.findViewById(R.id.tv_about);
            aboutImage = view.findViewById(R.id.iv_about);
        }
    }
}
