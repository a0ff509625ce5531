/*
 * Binding for fragment_gallery; the recyclerView lookup and empty binding logic live in
 * RecyclerViewBinding.
 */
package app.core.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of fragment_gallery.
 */
public class GalleryBinding extends RecyclerViewBinding {

    public GalleryBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
