/*
 * Gives Gson the generic type ArrayList<Member> through getType(); the constructor ignores its
 * argument and adds no state.
 */
package app.calendar.api;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import alnedor.association.network.models.roster.Member;
import alnedor.association.ui.services.CalendarIntentService;

public class MemberListTypeToken extends TypeToken<ArrayList<Member>> {

    public MemberListTypeToken(CalendarIntentService calendarIntentService) {
        super();
    }
}
