/*
 * Binding for fragment_about; it only forwards to RecyclerViewBinding, which finds the
 * recyclerView.
 */
package app.core.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of fragment_about.
 */
public class FragmentAboutBinding extends RecyclerViewBinding {

    public FragmentAboutBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
