/*
 * Shows a list of members in a RecyclerView, one row per Member. onCreateViewHolder inflates
 * fragment_team_list_item into a MemberViewHolder that caches its four views. onBindViewHolder
 * fills them for the member at that position: the photo through an ImageRequest handed to
 * UiUtils.loadImage, and the name, title and position through UiUtils.setText.
 */
package app.team.ui;

import android.content.Context;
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

import alnedor.association.network.models.roster.Member;

public class MemberAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Kept as passed, not copied, so the item count and each bind read the caller's list directly.
     */
    public final ArrayList<Member> members;

    public MemberAdapter(Context context, ArrayList<Member> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates a MemberViewHolder.
        MemberViewHolder memberViewHolder = (MemberViewHolder) holder;
        Member member = members.get(position);

        // Only url, useCache and target are set, so the builder's other fields keep their Java
        // defaults (0, false, null).
        ImageRequest.ImageRequestBuilder imageRequestBuilder = new ImageRequest.ImageRequestBuilder(context);
        imageRequestBuilder.url = member.getImage();
        imageRequestBuilder.useCache = true;
        imageRequestBuilder.target = memberViewHolder.photo;
        UiUtils.loadImage(imageRequestBuilder.build());

        // Null or empty names become "", and trim drops the joining space when one part is
        // missing: a first name "X" alone gives "X " and then "X", and both missing gives "".
        UiUtils.setText(memberViewHolder.nameView, AppUtils.toStringOrEmpty(member.getFirstname()).concat(" ").concat(AppUtils.toStringOrEmpty(member.getLastname())).trim());
        UiUtils.setText(memberViewHolder.titleView, member.getTitle());
        UiUtils.setText(memberViewHolder.positionView, member.getPosition());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_team_list_item, viewGroup, false);
        return new MemberViewHolder(v);
    }

    public static class MemberViewHolder extends RecyclerView.ViewHolder {

        public final ImageView photo;
        public final TextView nameView;
        public final TextView titleView;
        public final TextView positionView;

        public MemberViewHolder(View itemView) {
            super(itemView);

            photo = itemView.findViewById(R.id.iv_member);
            nameView = itemView.findViewById(R.id.tv_name);
            titleView = itemView.findViewById(R.id.tv_title);
            positionView = itemView.findViewById(R.id.tv_position);
        }
    }
}
