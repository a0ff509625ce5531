/*
 * Binding for fragment_gallery_image; it only forwards to RecyclerViewBinding, which finds the
 * recyclerView.
 */
package app.core.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of fragment_gallery_image.
 */
public class GalleryImageBinding extends RecyclerViewBinding {

    public GalleryImageBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
