package about.ui;

import com.google.gson.reflect.TypeToken;

import alnedor.association.network.models.About;
import alnedor.association.network.models.GeneralResponse;

/**
 * The anonymous-style subclass keeps the generic type GeneralResponse<About> available at runtime
 * for Gson; the fragment argument is unused.
 */
public class AboutTypeToken extends TypeToken<GeneralResponse<About>> {
    // TypeToken to be used as input for the Volley request
    public AboutTypeToken(AboutFragment fragment) {
    }
}
