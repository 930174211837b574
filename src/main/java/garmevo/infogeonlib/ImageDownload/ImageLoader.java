package garmevo.infogeonlib.ImageDownload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows an image from the file cache that DownloadImageService fills
 * (getExternalFilesDir("Garmevo")/Images/<url.hashCode()>). An image not cached yet is downloaded
 * into that cache off the main thread and then shown on the main thread. The given TextView (a
 * label standing in for the image) is left as it is while there is no image and hidden once the
 * image shows.
 */
public class ImageLoader {

    private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ImageLoader");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The boolean is accepted as the callers pass it (always true); it changes nothing. */
    public ImageLoader(Context context, boolean unused) {
        this.context = context.getApplicationContext();
    }

    /**
     * Shows url's image in imageView, decoded at about size px, and then hides label.
     */
    public void DisplayContentImage(final String url, final ImageView imageView, final int size, final TextView label) {
        if (url == null || url.isEmpty()) {
            return;
        }
        File dir = new File(context.getExternalFilesDir("Garmevo"), "/Images");
        final File file = new File(dir, String.valueOf(url.hashCode()));
        if (file.exists()) {
            show(decode(file, size), imageView, label);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url, file) ? decode(file, size) : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(bitmap, imageView, label);
                    }
                });
            }
        });
    }

    private static void show(Bitmap bitmap, ImageView imageView, TextView label) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            label.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads url into file through a temporary file, so a reader never sees half a file; a
     * failed download leaves nothing behind.
     */
    private static boolean download(String url, File file) {
        File part = null;
        try {
            file.getParentFile().mkdirs();
            part = File.createTempFile(file.getName(), ".part", file.getParentFile());
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(16500);
            connection.setReadTimeout(16500);
            connection.setInstanceFollowRedirects(true);
            InputStream is = connection.getInputStream();
            OutputStream os = new FileOutputStream(part);
            try {
                Utils.CopyStream(is, os);
            } finally {
                os.close();
                is.close();
            }
            if (!part.renameTo(file)) {
                part.delete();
            }
            return file.exists();
        } catch (Exception e) {
            e.printStackTrace();
            if (part != null) {
                part.delete();
            }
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
