/*
 * Binding for fragment_team; it only forwards to RecyclerViewBinding, which finds the
 * recyclerView.
 */
package app.core.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of fragment_team.
 */
public class FragmentTeamBinding extends RecyclerViewBinding {

    public FragmentTeamBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
