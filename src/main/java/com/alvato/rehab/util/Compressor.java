package com.alvato.rehab.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture to at most 612 x 816 pixels and writes it as a JPEG (quality 80) into the
 * app's cache folder "images", ready for upload.
 */
public class Compressor {

    private static volatile Compressor INSTANCE;

    private int maxWidth = 612;
    private int maxHeight = 816;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int quality = 80;
    private String destinationDirectoryPath;

    private Compressor(Context context) {
        destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "images";
    }

    public static Compressor getDefault(Context context) {
        if (INSTANCE == null) {
            synchronized (Compressor.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Compressor(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * @return a new file holding the compressed picture
     * @throws IOException when the picture cannot be read, decoded or written
     */
    public File compressToFile(Context context, Uri imageUri) throws IOException {
        Bitmap bitmap = ImagePicker.decodeSampledBitmap(context, imageUri, maxWidth, maxHeight);
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + imageUri);
        }
        // Sampling halves the size, so the result may still be up to twice the limit; scale the rest.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }

        File directory = new File(destinationDirectoryPath);
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        File file = new File(directory, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(compressFormat, quality, out);
        } finally {
            out.close();
        }
        return file;
    }
}
