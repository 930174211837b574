package garmevo.infogeonlib.ImageDownload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows an image from the file cache that DownloadImageService fills
 * (getExternalFilesDir("Garmevo")/Images/<url.hashCode()>). An image not cached yet is downloaded
 * into that cache on a new thread and then shown on the main thread. The given TextView is left
 * as it is.
 */
public class ImageLoader {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The boolean is accepted as the callers pass it (always true); it changes nothing. */
    public ImageLoader(Context context, boolean unused) {
        this.context = context.getApplicationContext();
    }

    /**
     * Shows url's image in imageView, decoded at about size px.
     */
    public void DisplayContentImage(final String url, final ImageView imageView, final int size, TextView label) {
        if (url == null || url.isEmpty()) {
            return;
        }
        File dir = new File(context.getExternalFilesDir("Garmevo"), "/Images");
        final File file = new File(dir, String.valueOf(url.hashCode()));
        if (file.exists()) {
            show(decode(file, size), imageView);
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                final Bitmap bitmap = download(url, file) ? decode(file, size) : null;
                mainHandler.post(new Runnable() {
                    public void run() {
                        show(bitmap, imageView);
                    }
                });
            }
        }).start();
    }

    private static void show(Bitmap bitmap, ImageView imageView) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /** Downloads url into file. */
    private static boolean download(String url, File file) {
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(16500);
            connection.setReadTimeout(16500);
            connection.setInstanceFollowRedirects(true);
            InputStream is = connection.getInputStream();
            // Written as a ".part" file that takes the cache name only once complete, as in
            // DownloadImageService.
            File part = new File(file.getPath() + ".part");
            OutputStream os = new FileOutputStream(part);
            try {
                Utils.CopyStream(is, os);
            } finally {
                os.close();
                is.close();
                connection.disconnect();
            }
            return part.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Decodes file, halving its size while it stays at least size px on both sides. */
    private static Bitmap decode(File file, int size) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        int scale = 1;
        while (bounds.outWidth / (scale * 2) >= size && bounds.outHeight / (scale * 2) >= size) {
            scale *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
