package com.alvato.rehab.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows the PDF at the extra "url": it is downloaded into the cache directory and its pages are
 * rendered one below the other.
 */
public class PdfActivity extends PropertyActivity {

    private static final String TAG = PdfActivity.class.getSimpleName();

    private LinearLayout llPages;
    private ProgressBar progressBar;
    private TextView tvMessage;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        setMenuType(MenuType.NONE);
        setToolbarWithBackArrow("PDF");
        llPages = (LinearLayout) findViewById(R.id.pdf_pages);
        progressBar = (ProgressBar) findViewById(R.id.pdf_progress);
        tvMessage = (TextView) findViewById(R.id.pdf_message);

        url = getIntent().getStringExtra("url");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // No PdfRenderer before Android 5: let an installed viewer show it
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            finish();
            return;
        }
        download();
    }

    private void download() {
        progressBar.setVisibility(View.VISIBLE);
        final File file = new File(getCacheDir(), "document.pdf");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    save(url, file);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            showPages(file);
                        }
                    });
                } catch (IOException e) {
                    Log.d(TAG, "Download failed : " + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            showMessage("The PDF could not be downloaded.");
                        }
                    });
                }
            }
        }).start();
    }

    private static void save(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private void showPages(File file) {
        try {
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer renderer = new PdfRenderer(descriptor);
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                int height = width * page.getHeight() / page.getWidth();
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(bitmap);
                llPages.addView(imageView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            renderer.close();
            descriptor.close();
        } catch (IOException | RuntimeException e) {
            // Not a readable PDF
            Log.d(TAG, "Exception : " + e.getMessage());
            showMessage("The PDF could not be opened.");
        }
    }

    private void showMessage(String message) {
        tvMessage.setText(message);
        tvMessage.setVisibility(View.VISIBLE);
    }
}
