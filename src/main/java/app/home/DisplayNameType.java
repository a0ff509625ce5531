package app.home;

import c.b.c.a0.a_2;

import alnedor.association.network.models.DisplayName;
import alnedor.association.network.models.GeneralResponse;

// Type token for parsing the roster response
public class DisplayNameType extends a_2<GeneralResponse<DisplayName>> {
    /**
     * RosterFragment reads the b field of a new instance as the response Type.
     */
    public DisplayNameType(RosterFragment fragment) {}
}
