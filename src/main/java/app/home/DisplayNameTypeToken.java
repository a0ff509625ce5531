package app.home;

import com.google.gson.reflect.TypeToken;

import alnedor.association.network.models.DisplayName;
import alnedor.association.network.models.GeneralResponse;

// Type token for parsing the roster response
public class DisplayNameTypeToken extends TypeToken<GeneralResponse<DisplayName>> {
    /**
     * RosterFragment reads getType() of a new instance as the response Type.
     */
    public DisplayNameTypeToken(RosterFragment fragment) {}
}
