package com.alvato.rehab.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Builds the "pick a picture" chooser (gallery, plus the camera when asked for) and turns the
 * chooser's result into a Bundle holding the decoded bitmap, its Uri and whether it came from the
 * camera.
 */
public class ImagePicker {

    private static final String TAG = ImagePicker.class.getSimpleName();

    /**
     * Longest side, in pixels, of the bitmap handed back by getImageFromResult.
     */
    private static final int MAX_IMAGE_SIZE = 1024;

    /**
     * MediaStore row the camera app is told to write into. It is created by getPickImageIntent and
     * read back, or deleted when unused, by getImageFromResult.
     */
    private static Uri cameraUri;

    /**
     * @param activity      the screen that will start the chooser
     * @param requestCode   the request code the caller starts the chooser with (the result is
     *                      matched by the caller, not here)
     * @param includeCamera whether the camera is offered beside the gallery
     * @return a chooser intent to pass to startActivityForResult
     */
    public static Intent getPickImageIntent(Activity activity, int requestCode, boolean includeCamera) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        Intent chooser = Intent.createChooser(pickIntent, "Select Picture");

        cameraUri = null;
        if (includeCamera) {
            // The camera writes the full-size picture into a new MediaStore row, so the caller can
            // later read its file path from the DATA column.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "IMG_" + System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (cameraUri != null) {
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});
            }
        }
        return chooser;
    }

    /**
     * Reads the chooser's result. On RESULT_OK the Bundle holds {@link Constants#IMAGE_BITMAP}
     * (null if the picture could not be decoded), {@link Constants#SELECTED_URI} and
     * {@link Constants#CAMERA}; otherwise it is empty.
     */
    public static Bundle getImageFromResult(Activity activity, int resultCode, Intent data) {
        Bundle bundle = new Bundle();
        boolean isCamera = false;
        if (resultCode == Activity.RESULT_OK) {
            // A camera app that was given EXTRA_OUTPUT returns no data Uri, or the output Uri itself.
            isCamera = data == null || data.getData() == null || data.getData().equals(cameraUri);
            Uri selectedUri = isCamera ? cameraUri : data.getData();
            if (selectedUri != null) {
                bundle.putParcelable(Constants.IMAGE_BITMAP, decodeSampledBitmap(activity, selectedUri, MAX_IMAGE_SIZE, MAX_IMAGE_SIZE));
                bundle.putParcelable(Constants.SELECTED_URI, selectedUri);
                bundle.putBoolean(Constants.CAMERA, isCamera);
            }
        }
        // The row made for the camera stays only when the camera filled it.
        if (!isCamera && cameraUri != null) {
            activity.getContentResolver().delete(cameraUri, null, null);
        }
        cameraUri = null;
        return bundle;
    }

    /**
     * Decodes the picture at uri, halving its size until it fits reqWidth x reqHeight.
     *
     * @return the bitmap, or null when the Uri cannot be read or decoded
     */
    static Bitmap decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            int sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= reqWidth || options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | SecurityException e) {
            Log.d(TAG, "Exception : " + e.getMessage());
            return null;
        }
    }
}
