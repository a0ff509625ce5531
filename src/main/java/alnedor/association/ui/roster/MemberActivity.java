/*
 * Member detail screen. It reads a parcelled DisplayName from EXTRA_DATA and titles the toolbar
 * with its display name. It then shows a progress dialog and requests that member's record by id.
 * The reply arrives in memberListener, which fills the name, position and photo from the first
 * returned row or shows a no-data toast; a failed request goes to the inherited errorListener. The
 * view fields must be bound before the request is sent, since the listener writes to them.
 */
package alnedor.association.ui.roster;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;

import net.rentarex.ApiRequests;
import app.util.AppUtils;
import app.util.ImageRequest;
import app.team.ui.MemberTypeToken;

import java.util.Locale;

import app.util.UiUtils;

import naredco.mysuru.R;

import alnedor.association.base.BaseActivity;
import alnedor.association.network.models.DisplayName;
import alnedor.association.network.models.GeneralResponse;
import alnedor.association.network.models.roster.Member;

/**
 * The member page of the roster entry in EXTRA_DATA: its name as the title, then the member's
 * record from the backend.
 */
public class MemberActivity extends BaseActivity {

    public TextView nameText;
    public TextView positionText;
    public ImageView photo;

    public final Response.Listener<GeneralResponse<Member>> memberListener = response -> {
        UiUtils.hideProgress();
        // Success needs a non-null reply, a returnMessage of exactly "success" and at least one
        // row; only row 0 is shown.
        if (response != null && "success".equals(response.getReturnMessage()) && response.getReturnData().size() > 0) {
            Member member = response.getReturnData().get(0);
            nameText.setText(AppUtils.buildMemberName(member));
            UiUtils.setText(positionText, member.getPosition());
            ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder(this);
            builder.url = member.getImage();
            builder.target = photo;
            UiUtils.loadImage(builder.build());
        } else {
            UiUtils.showToast(this, getString(R.string.no_data));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        DisplayName displayName = getIntent().getParcelableExtra("EXTRA_DATA");
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.tv_toolbar_title);
        title.setText(displayName.getDisplayname());
        nameText = findViewById(R.id.tv_name);
        positionText = findViewById(R.id.tv_position);
        photo = findViewById(R.id.iv_member);
        UiUtils.showProgress(this, getString(R.string.loading));
        // The member id is inserted as given, with no URL encoding; for example, id 42 ends the
        // query with memberid=42.
        String url = String.format(Locale.US, "%s/api/Member/memberbyid?memberid=%s", "https://backend.example",
                displayName.getMemberid());
        // The MemberTypeToken's Type tells the parser to build GeneralResponse<Member> from the
        // JSON.
        ApiRequests.sendJsonRequest(this, url, null, memberListener,
                new MemberTypeToken(null).getType(), errorListener);
    }
}
