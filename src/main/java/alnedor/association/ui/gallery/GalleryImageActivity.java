/*
 * Shows one album. It sets the toolbar title from the intent's EXTRA_NAME and hosts a
 * GalleryImageFragment that receives the intent's whole extras bundle as its arguments.
 */
package alnedor.association.ui.gallery;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.gallery.GalleryImageFragment;

import naredco.mysuru.R;

import alnedor.association.base.BaseActivity;

/**
 * One album's pictures, titled with its EXTRA_NAME; the fragment gets the intent's extras.
 */
public class GalleryImageActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_image);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.tv_toolbar_title);
        title.setText(getIntent().getStringExtra("EXTRA_NAME"));
        // Only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            GalleryImageFragment fragment = new GalleryImageFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
