package garmevo.infogeonlib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Shared by the tests: the portal stand-in's store, seeding the tables, waiting for work. */
public final class TestSupport {
    public static final File STORE = new File(System.getProperty("portal.store", "target/portal-store"));

    private TestSupport() {}

    /** Waits for the portal stand-in, empties its store and gives the module a cookie and token. */
    public static void reset(Context context) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("127.0.0.1", 443), 1000);
                break;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(200);
            }
        }
        File[] files = STORE.listFiles();
        if (files != null) for (File f : files) if (f.isFile()) f.delete();
        context.getSharedPreferences("infogeon", Context.MODE_PRIVATE).edit()
                .putString("cookie", "SESS=1").putString("token", "tok").commit();
    }

    /** Writes a store file (a pull endpoint's JSON array, by its name without ".json"). */
    public static void store(String name, String json) throws IOException {
        STORE.mkdirs();
        Files.write(new File(STORE, name + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** A store file's content, "" when missing. */
    public static String stored(String name) throws IOException {
        File f = new File(STORE, name + ".json");
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** Inserts one row given as column, value pairs. */
    public static void seed(Context context, String table, String... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) v.put(pairs[i], pairs[i + 1]);
        new InfogeonDatabaseHandler(context).getWritableDatabase().insert(table, null, v);
    }

    /** Runs the main looper until the condition holds, for at most 30 s. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }
}
