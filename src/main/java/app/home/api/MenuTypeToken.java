package app.home.api;

import com.google.gson.reflect.TypeToken;

import alnedor.association.network.models.GeneralResponse;
import alnedor.association.network.models.RemoteMenu;
import alnedor.association.ui.home.AssociationActivity;

/**
 * Fixes TypeToken's type argument to GeneralResponse<RemoteMenu>; the constructor adds no state.
 */
public class MenuTypeToken extends TypeToken<GeneralResponse<RemoteMenu>> {

    public MenuTypeToken(AssociationActivity associationActivity) {
        super();
    }
}
