/*
 * Downloads the images whose URLs arrive in the "quizImages" extra into the app's external files
 * area under Garmevo/Images. enqueueWork is the entry point. onHandleWork loads the preferences,
 * database handler and cookie/token, then, if the device is online, downloads every URL in order
 * on a worker thread and waits for it before calling stopSelf. getBitmap names each file after the
 * URL's hashCode and skips a URL whose file already exists. It writes to a ".part" file that is
 * renamed to the final name after the copy.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.core.app.JobIntentService;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.ImageDownload.NoSSLv3SocketFactory;
import garmevo.infogeonlib.ImageDownload.Utils;
import garmevo.infogeonlib.Util.InfogeonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class DownloadImageService extends JobIntentService {

    private static final String TAG = "DownloadService";

    private SharedPreferences sharedPreferences;
    SharedPreferences.Editor editSharedPreferences;
    InfogeonDatabaseHandler infogeonDatabaseHandler;

    /**
     * JobIntentService needs one fixed job id for all work queued to this service.
     */
    private static final int JOB_ID=6;
    Context context;
    ArrayList<String> allImages=new ArrayList<>();
    private static String token,cookie;
    /**
     * Queues the intent for this service under JOB_ID; onHandleWork runs it later on the service's
     * background thread.
     */
    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, DownloadImageService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Log.d(TAG, "Service Quiz Image Started!");
        System.out.println("ServiceQuiz Image Started!");
        System.out.println("ServiceQuiz Image Started!");
        System.out.println("Service Quiz Image Started!");
        context=this;
        try{
            allImages                        = intent.getStringArrayListExtra("quizImages");
            sharedPreferences               = getSharedPreferences("infogeon", MODE_PRIVATE);
            editSharedPreferences           = sharedPreferences.edit();
            infogeonDatabaseHandler         = new InfogeonDatabaseHandler(this);
            // Credentials are read from the map under the keys "Cookie" and "token".
            HashMap<String, String> cookieTokenMap      = InfogeonUtil.getCookieToken(this);
            cookie= cookieTokenMap.get("Cookie");
            token= cookieTokenMap.get("token");

        // When offline, nothing is downloaded, but the service still reaches stopSelf.
        if(InfogeonUtil.isOnline(this)){
        // Downloads run on a separate thread, and onHandleWork waits for them to finish before
        // it calls stopSelf.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                for(int i=0;i<allImages.size();i++){
                    getBitmap(allImages.get(i));
                    System.out.println(allImages.get(i));
                }

            }
        });
        thread.start();
        // join blocks until every URL has been tried. A failed URL does not stop the loop, because
        // getBitmap catches its own exceptions.
        thread.join();

    }
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.d(TAG, "Service quiz image Stopping!");
        stopSelf();
    }

    private void getBitmap(String imageUrl) {

        try {
            // The file name is the decimal hashCode, which may be negative (for example "-1234").
            // Two URLs with the same hash share one file, so the second is skipped.
            int myhash = imageUrl.hashCode();
            String imgMyHash = String.valueOf(myhash);

            File sotrageDir   = new File(getApplicationContext().getExternalFilesDir("Garmevo"), "/Images");

            if (!sotrageDir.exists())
                sotrageDir.mkdirs();


            File outputFile = new File(sotrageDir, imgMyHash);
            // An existing final file means the image is already downloaded, so no request is made.
            if(outputFile.exists() ){ return; }

            SSLContext sslcontext = SSLContext.getInstance("TLS");
            // With null arguments, TLS uses the platform's default key managers, trust managers
            // and random source.
            sslcontext.init(null, null, null);
            NoSSLv3SocketFactory NoSSLSf = new NoSSLv3SocketFactory(sslcontext.getSocketFactory());

            // CookieHandler.setDefault and HttpsURLConnection.setDefaultSSLSocketFactory change
            // process-wide defaults, and they are set again on every download. Other connections
            // in the process that rely on those defaults are affected too.
            CookieManager cookieManager = new CookieManager(
                    null,
                    CookiePolicy.ACCEPT_ALL);
            CookieHandler.setDefault(cookieManager);

            // Tell the URLConnection to use our SocketFactory
            HttpsURLConnection.setDefaultSSLSocketFactory(NoSSLSf);

            URL url = new URL(imageUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Connect and read each time out after 16.5 seconds; a timeout throws and is logged by
            // the catch below.
            urlConnection.setConnectTimeout(16500);
            urlConnection.setReadTimeout(16500);
            // HttpURLConnection follows redirects only within the same protocol.
            urlConnection.setInstanceFollowRedirects(true);
            InputStream is = urlConnection.getInputStream();

            // Copied into a ".part" file that takes the image's name only once complete, so a
            // broken copy is never taken for a downloaded image.
            File partFile = new File(sotrageDir, imgMyHash + ".part");
            OutputStream os = new FileOutputStream(partFile);
            try {
                Utils.CopyStream(is, os);
            } finally {
                os.close();
                is.close();
                urlConnection.disconnect();
            }
            partFile.renameTo(outputFile);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
