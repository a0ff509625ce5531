/*
 * Carries the settings for loading one image into an ImageView. Callers fill the public fields of
 * ImageRequestBuilder and call build. The constructor copies those fields into a new ImageRequest
 * and resets its status fields.
 */
package app.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

import java.io.File;

public class ImageRequest {

    public Context context;
    public int width;
    public int height;
    public String url;
    public File cacheFile;
    public ImageView target;
    public boolean useCache;
    public int retryCount;
    public boolean loaded;
    public boolean failed;
    public boolean cancelled;
    public int placeholderRes;
    public Transformation transformation;
    public int error;
    public int defaultImage;
    public boolean crop;
    public boolean circular;
    public String cacheKey;

    public ImageRequest(ImageRequestBuilder builder) {
        context = builder.context;
        url = builder.url;
        // placeholderRes, transformation, cacheKey, retryCount and the three status flags always
        // start at zero, null or false here, whatever the builder holds.
        placeholderRes = 0;
        transformation = null;
        cacheKey = null;
        cacheFile = builder.cacheFile;
        width = builder.width;
        height = builder.height;
        target = builder.target;
        retryCount = 0;
        loaded = false;
        failed = false;
        cancelled = false;
        useCache = builder.useCache;
        error = builder.error;
        defaultImage = builder.defaultImage;
        crop = builder.crop;
        circular = builder.circular;
    }


    public static class ImageRequestBuilder {

        public Context context;
        public File cacheFile;
        public int width;
        public int height;
        public String url;
        public ImageView target;
        public boolean useCache;
        public int error;
        public int defaultImage;
        public boolean crop;
        public boolean circular;

        public ImageRequestBuilder(Context context) {
            this.context = context;
        }

        /**
         * Each call makes a fresh request from the builder's current field values, so one builder
         * can produce several requests.
         */
        public ImageRequest build() {
            return new ImageRequest(this);
        }
    }
}
