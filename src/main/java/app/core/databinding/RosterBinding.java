/*
 * Binding for fragment_roster; the recyclerView lookup and empty binding logic live in
 * RecyclerViewBinding.
 */
package app.core.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of fragment_roster.
 */
public class RosterBinding extends RecyclerViewBinding {

    public RosterBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
