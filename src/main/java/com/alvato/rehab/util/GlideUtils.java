package com.alvato.rehab.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Image loading for pictures picked from the MediaStore, read through the ContentResolver.
 */
public class GlideUtils {

    /**
     * Shows the picture at uri in imageView, scaled down to the view's size (or the screen width
     * while the view has not been laid out yet). An unreadable Uri leaves the view unchanged.
     */
    public static void loadFromMediaStore(Activity activity, ImageView imageView, Uri uri) {
        int size = Math.max(imageView.getWidth(), imageView.getHeight());
        if (size <= 0) {
            size = activity.getResources().getDisplayMetrics().widthPixels;
        }
        Bitmap bitmap = ImagePicker.decodeSampledBitmap(activity, uri, size, size);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
