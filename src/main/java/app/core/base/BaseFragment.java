package app.core.base;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;

import app.util.UiUtils;

import naredco.mysuru.R;

/**
 * Drawer screens that call the backend. context is the host, set when the fragment is attached.
 */
public class BaseFragment extends Fragment {

    public Context context;
    public FragmentActivity host;

    /**
     * Hides the progress; the error is shown only while the fragment is still attached.
     */
    public final Response.ErrorListener errorListener = error -> {
        UiUtils.hideProgress();
        if (getActivity() != null) {
            UiUtils.showToast(context, getString(R.string.err_occurred));
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
