package app.home.api;

import c.b.c.a0.a_2;

import alnedor.association.network.models.GeneralResponse;
import alnedor.association.network.models.RemoteMenu;
import alnedor.association.ui.home.AssociationActivity;

/**
 * Fixes a_2's type argument to GeneralResponse<RemoteMenu>; the constructor adds no state.
 */
public class MenuResponseHandler extends a_2<GeneralResponse<RemoteMenu>> {

    public MenuResponseHandler(AssociationActivity associationActivity) {
        super();
    }
}
