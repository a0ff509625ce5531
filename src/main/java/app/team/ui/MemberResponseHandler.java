package app.team.ui;

import c.b.c.a0.a_2;

import alnedor.association.network.models.GeneralResponse;
import alnedor.association.network.models.roster.Member;

/**
 * Fixes a_2's type argument to GeneralResponse<Member>. TeamFragment passes its b field to
 * sendJsonRequest.
 */
public class MemberResponseHandler extends a_2<GeneralResponse<Member>> {

    public MemberResponseHandler(TeamFragment teamFragment) {
        super();
    }
}
