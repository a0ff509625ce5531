package app.home.api;

import com.google.gson.reflect.TypeToken;

import alnedor.association.network.models.GeneralResponse;
import alnedor.association.network.models.Splash;
import alnedor.association.ui.home.AssociationActivity;

/**
 * Fixes TypeToken's type argument to GeneralResponse<Splash>; the constructor adds no state.
 */
public class SplashTypeToken extends TypeToken<GeneralResponse<Splash>> {
    public SplashTypeToken(AssociationActivity associationActivity) {
        super();
    }
}
