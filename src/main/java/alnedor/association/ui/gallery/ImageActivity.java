/*
 * Shows one picture: builds an ImageRequest from the intent's EXTRA_IMAGE_URL and loads it into
 * the layout's image view.
 */
package alnedor.association.ui.gallery;

import android.os.Bundle;

import app.util.ImageRequest;

import app.util.UiUtils;

import naredco.mysuru.R;

import alnedor.association.base.BaseActivity;

/**
 * Shows the picture of EXTRA_IMAGE_URL.
 */
public class ImageActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder(this);
        // With a missing or empty extra, loadImage asks Picasso for no image, so only a
        // placeholder shows, if the builder sets one.
        builder.url = getIntent().getStringExtra("EXTRA_IMAGE_URL");
        builder.target = findViewById(R.id.iv_image);
        UiUtils.loadImage(builder.build());
    }
}
