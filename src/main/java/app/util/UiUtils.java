package app.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

/**
 * The app's UI helpers: the one progress dialog, toasts, image loads and text setters.
 */
public class UiUtils {

    public static ProgressDialog progressDialog;

    /**
     * Shows a progress dialog with the message, in place of any shown before.
     */
    public static void showProgress(Context context, String message) {
        hideProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Hides the progress dialog, if one shows.
     */
    public static void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads the request's image into its target: the cache file when one is set, else the url. The
     * default image shows while loading or when there is nothing to load, the error image on
     * failure.
     */
    public static void loadImage(ImageRequest request) {
        Picasso picasso = Picasso.with(request.context);
        RequestCreator creator = request.cacheFile != null ? picasso.load(request.cacheFile)
                : picasso.load(TextUtils.isEmpty(request.url) ? null : request.url);
        if (!request.useCache) {
            creator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        }
        if (request.defaultImage != 0) {
            creator.placeholder(request.defaultImage);
        }
        if (request.error != 0) {
            creator.error(request.error);
        }
        if (request.width > 0 && request.height > 0) {
            creator.resize(request.width, request.height);
        }
        if (request.crop) {
            creator.fit().centerCrop();
        }
        if (request.circular) {
            creator.transform(CIRCLE);
        }
        creator.into(request.target);
    }

    /**
     * Cuts the largest centred circle out of the image.
     */
    public static final Transformation CIRCLE = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                    (source.getHeight() - size) / 2, size, size);
            Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            if (square != source) {
                square.recycle();
            }
            source.recycle();
            return circle;
        }

        @Override
        public String key() {
            return "circle";
        }
    };

    public static void setText(TextView textView, String text) {
        textView.setText(text);
    }

    /**
     * Sets the label followed by the value, e.g. "Date : 2025-01-04".
     */
    public static void setLabelledText(String label, String value, TextView textView) {
        textView.setText(label + " " + AppUtils.toStringOrEmpty(value));
    }
}
