/*
 * Starts HomePageActivity under Robolectric after TestSupport.reset, copies the sample pull files
 * into TestSupport.STORE and points Firebase at a JSON file. It then runs DownloadContentService's
 * work handler directly with all eight sync flags, waits for the sync to finish, opens the home
 * screen again, prints its visible texts and tries to save a 1080x1920 PNG. Nothing is asserted;
 * the result is what it prints.
 */
package garmevo.infogeonlib;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import garmevo.infogeonlib.Activity.DownloadContentService;
import garmevo.infogeonlib.Activity.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The start command (README), not a test: opens the module's launcher screen under Robolectric
 * with the portal stand-in's sample store, runs the queued sync job as the platform's job
 * scheduler would, opens the home screen again and prints its visible texts; saves a PNG of it
 * under target/ where native graphics works. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartModule {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestSupport.reset(app);
        // The run must start in the project root, where stubs/portal/store exists; the copies
        // replace any files already in the store.
        for (File f : new File("stubs/portal/store").listFiles()) {
            if (f.isFile()) Files.copy(f.toPath(), new File(TestSupport.STORE, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // FirebaseDatabase reads this file again on every query, so it must be set before the sync
        // runs.
        System.setProperty("firebase.database.file", new File("stubs/portal/firebase.json").getAbsolutePath());
        // What the sign-in outside this module stores.
        app.getSharedPreferences("infogeon", Context.MODE_PRIVATE).edit().putString("first_name", "Asha")
                .putString("content", "1").putString("reporting", "1").putString("leads", "1").commit();

        Robolectric.buildActivity(HomePageActivity.class).setup();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job id 4 must be queued by the first launch, because getPendingJob gives null when there
        // is none.
        System.out.println("queued job: " + scheduler.getPendingJob(4).getService().getClassName());

        // The job HomePageActivity queued, with its eight flags, handed to the service.
        Intent work = new Intent(app, DownloadContentService.class);
        for (String flag : new String[] {"channel", "module", "module_docs", "Quiz", "HTML", "QuizScore", "firebase", "doc_metrics"}) {
            work.putExtra(flag, true);
        }
        DownloadContentService service = Robolectric.buildService(DownloadContentService.class).create().get();
        // onHandleWork is called by reflection so the sync runs on the test thread instead of
        // waiting for the scheduler.
        Method onHandleWork = DownloadContentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(service, work);
        // The quiz-score pull time moving off "0" is taken as the sign that the sync has finished.
        TestSupport.await("the sync", () -> !app.getSharedPreferences("infogeon", Context.MODE_PRIVATE)
                .getString("last_modules_quiz_score_pulled_time", "0").equals("0"));

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // A condition that is always true idles the main looper once, so work posted during setup
        // runs before the screen is read.
        TestSupport.await("the home screen", () -> true);
        System.out.println("---- home screen ----");
        View root = home.getWindow().getDecorView();
        print(root);
        // Measuring, laying out and drawing can fail where native graphics is missing; any
        // Throwable is caught and printed, so the run still ends normally.
        try {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must already exist for the PNG to be written.
            File png = new File("target/home-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + png.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("no picture: " + e);
        }
    }

    /**
     * Walks the tree depth-first and prints each shown TextView's non-empty text; a hidden view's
     * whole subtree is skipped.
     */
    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
