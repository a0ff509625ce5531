package app.team.ui;

import com.google.gson.reflect.TypeToken;

import alnedor.association.network.models.GeneralResponse;
import alnedor.association.network.models.roster.Member;

/**
 * Fixes TypeToken's type argument to GeneralResponse<Member>. TeamFragment passes its getType() to
 * sendJsonRequest.
 */
public class MemberTypeToken extends TypeToken<GeneralResponse<Member>> {

    public MemberTypeToken(TeamFragment teamFragment) {
        super();
    }
}
