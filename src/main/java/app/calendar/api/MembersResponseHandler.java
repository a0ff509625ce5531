package app.calendar.api;

import c.b.c.a0.a_2;

import java.util.ArrayList;

import alnedor.association.network.models.roster.Member;
import alnedor.association.ui.services.CalendarIntentService;

/**
 * Typed as a bare ArrayList<Member>, not wrapped in GeneralResponse like the others.
 */
public class MembersResponseHandler extends a_2<ArrayList<Member>> {

    public MembersResponseHandler(CalendarIntentService calendarIntentService) {
        super();
    }
}
