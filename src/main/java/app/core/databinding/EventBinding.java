/*
 * Binding for the fragment_event layout; all behaviour, including the recyclerView lookup, is in
 * RecyclerViewBinding.
 */
package app.core.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of fragment_event.
 */
public class EventBinding extends RecyclerViewBinding {

    public EventBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
