package app.home.api;

import c.b.c.a0.a_2;

import alnedor.association.network.models.GeneralResponse;
import alnedor.association.network.models.Splash;
import alnedor.association.ui.home.AssociationActivity;

/**
 * Fixes a_2's type argument to GeneralResponse<Splash>; the constructor adds no state.
 */
public class SplashResponseHandler extends a_2<GeneralResponse<Splash>> {
    public SplashResponseHandler(AssociationActivity associationActivity) {
        super();
    }
}
