/*
 * Checks DownloadImageService, which takes image URLs in the quizImages extra and writes each one
 * into the Images folder under the app's Garmevo external files dir. Each file is named by the
 * decimal String.hashCode of its URL. One test places the served bytes under TestSupport.STORE and
 * pre-fills the cache for one URL, then checks the new image is written and the cached one left as
 * it was. The other uses a local HTTP server that breaks off a response and checks nothing is left
 * under that URL's name.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import garmevo.infogeonlib.TestSupport;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Job 13: quiz images saved into the image cache, each URL once. */
@RunWith(RobolectricTestRunner.class)
public class DownloadImageServiceTest {

    @Test
    public void eachImageIsSavedOnceUnderItsUrlHash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.reset(app);
        File served = new File(TestSupport.STORE, "files");
        served.mkdirs();
        // The saved file is compared byte for byte with these bytes, so the service must copy the
        // body unchanged.
        byte[] logo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        Files.write(new File(served, "quiz-logo.png").toPath(), logo);
        Files.write(new File(served, "quiz-cached.png").toPath(), "new".getBytes(StandardCharsets.UTF_8));
        String fresh = "https://portal.example/files/quiz-logo.png";
        String cached = "https://portal.example/files/quiz-cached.png";
        File images = new File(app.getExternalFilesDir("Garmevo"), "Images");
        images.mkdirs();
        byte[] old = "old".getBytes(StandardCharsets.UTF_8);
        // A file named by the cached URL's hash already holds "old", while the served file holds
        // "new". The check below expects "old", so an existing file means that URL is not fetched
        // again.
        Files.write(new File(images, String.valueOf(cached.hashCode())).toPath(), old);

        Intent work = new Intent().putStringArrayListExtra("quizImages", new ArrayList<>(Arrays.asList(cached, fresh)));
        Robolectric.buildService(DownloadImageService.class).create().get().onHandleWork(work);

        // the job ends only when its downloads have
        File saved = new File(images, String.valueOf(fresh.hashCode()));
        assertArrayEquals(logo, Files.readAllBytes(saved.toPath()));
        assertArrayEquals(old, Files.readAllBytes(new File(images, String.valueOf(cached.hashCode())).toPath()));
    }

    /** A copy cut off midway leaves no image under the URL's name, so a later run fetches it again. */
    @Test
    public void aBrokenDownloadLeavesNoImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, which is read back when building the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A length of 0 announces a chunked body. The handler sends ten bytes and then throws, so
        // the client sees the stream cut off after a partial body.
        server.createContext("/", x -> {
            x.sendResponseHeaders(200, 0);
            x.getResponseBody().write(new byte[10]);
            x.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cut.png";
            Intent work = new Intent().putStringArrayListExtra("quizImages", new ArrayList<>(Arrays.asList(url)));
            Robolectric.buildService(DownloadImageService.class).create().get().onHandleWork(work);
            File images = new File(app.getExternalFilesDir("Garmevo"), "Images");
            // The ten partial bytes must not stay under the hash name, because an existing file
            // counts as cached on a later run, as the first test shows.
            assertFalse(new File(images, String.valueOf(url.hashCode())).exists());
        } finally {
            // stop(0) closes the server without waiting, and the finally block runs it even when
            // the assertion fails.
            server.stop(0);
        }
    }
}
