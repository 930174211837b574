/*
 * Opens the player by clicking the first row of the module documents screen, so the extras are the
 * ones that screen really builds. Back presses are judged against the minimum viewing time,
 * measured on Robolectric's shadow clock. Short of the minimum, a dialog asks before quitting; at
 * or past it, the document is marked completed and the activity finishes. Stopping the activity
 * queues one pending row of type "2" with viewing metrics, whose time_spent needs a real
 * wall-clock second to have passed. Form mode, entered by a bare intent with form_flag, records
 * neither completion nor metrics.
 */
package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.TestSupport.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.R;
import garmevo.infogeonlib.TestSupport;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** Job 17: playing a document against its minimum viewing time. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final InfogeonDatabaseHandler db = new InfogeonDatabaseHandler(app);

    private static void advance(int seconds) {
        // Moves the shadow clock, then idles the main looper so timers and posted callbacks due in
        // that span run.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** time_spent is wall-clock seconds (System.currentTimeMillis, not the shadow clock): let one pass. */
    private static void nextSecond() throws Exception {
        final long now = System.currentTimeMillis() / 1000;
        // The condition compares whole seconds, so it turns true as soon as the next second after
        // now begins.
        TestSupport.await("the next wall-clock second", () -> System.currentTimeMillis() / 1000 > now);
    }

    private static void click(Dialog d, int which) {
        ((AlertDialog) d).getButton(which).performClick();
        // Idles after the click so the button's handler work has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<VideoPlayerActivity> play(String viewingTime, int completed, boolean form) {
        seed(app, InfogeonDatabaseHandler.TABLE_DOCUMENTS, "mdid", "d1", "mid", "3", "doc_title", "Intro",
                "doc_type", "mp4", "doc_file", "https://portal.example/files/intro.mp4", "file_fid", "f1",
                "viewing_time", viewingTime, "doc_completed", String.valueOf(completed));
        ModuleDocumentsDetailsActivity docs = Robolectric.buildActivity(ModuleDocumentsDetailsActivity.class,
                new Intent(app, ModuleDocumentsDetailsActivity.class).putExtra("mid", "3")).setup().get();
        shadowOf((ListView) docs.findViewById(R.id.module_documents_list)).performItemClick(0);
        Intent in = shadowOf(docs).getNextStartedActivity();
        // Form mode swaps in an intent with only form_flag and path, dropping the document and
        // module ids.
        if (form) in = new Intent(app, VideoPlayerActivity.class).putExtra("form_flag", true).putExtra("path", in.getStringExtra("path"));
        return Robolectric.buildActivity(VideoPlayerActivity.class, in).setup();
    }

    private int completed() {
        // Reads doc_completed of the first stored document of module "3" straight from the
        // database.
        return db.getModuleDocumentsByMid("3").get(0).getDoc_completed();
    }

    @Test
    public void backBelowTheMinimumAsksThenPastItMarksCompletedAndStopQueuesMetrics() throws Exception {
        ActivityController<VideoPlayerActivity> c = play("30", 0, false);
        VideoPlayerActivity v = c.get();

        advance(10);
        v.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        String msg = ((TextView) ask.findViewById(android.R.id.message)).getText().toString();
        // The dialog reports the minimum and the 10 seconds elapsed on the shadow clock.
        assertTrue(msg, msg.startsWith("Minimum viewing time: 30 Sec\nYou completed: 10 Sec"));
        assertFalse(v.isFinishing());
        assertEquals(0, completed());
        // Negative keeps the player open. Another 25 seconds makes 35, past the 30-second minimum,
        // so the next back press finishes.
        click(ask, DialogInterface.BUTTON_NEGATIVE);

        advance(25);
        v.onBackPressed();
        assertTrue(v.isFinishing());
        assertEquals(1, completed());
        // The static list behind the documents screen is updated too, not only the database row.
        assertEquals(1, ModuleDocumentsDetailsActivity.modulesDocList.get(0).getDoc_completed());

        // Makes time_spent, counted in wall-clock seconds, at least 1 before stop() queues the
        // metrics.
        nextSecond();
        c.pause().stop();
        List<HashMap<String, String>> rows = db.getAllContentPendingJson();
        assertEquals(1, rows.size());
        assertEquals("2", rows.get(0).get("type"));
        // The pending row's entity_id is the module id "3". Inside the JSON, entity_id is the file
        // id "f1".
        assertEquals("3", rows.get(0).get("entity_id"));
        JSONObject m = new JSONObject(rows.get(0).get("json"));
        assertEquals("f1", m.getString("entity_id"));
        assertEquals("mp4", m.getString("entity_type"));
        assertEquals(1, m.getInt("viewed"));
        assertTrue(m.toString(), m.getInt("time_spent") > 0);
    }

    /** Completion at exactly the minimum, with no minimum ("0"), for a completed document; quitting early. */
    @Test
    public void minimumViewingTimeRule() throws Exception {
        ActivityController<VideoPlayerActivity> c = play("30", 0, false);
        // Exactly 30 seconds meets a 30-second minimum.
        advance(30);
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
        assertEquals(1, completed());

        // Each pair is {viewing_time, doc_completed}: "0" means no minimum, and {"30", "1"} is a
        // document already completed.
        for (String[] noMinimum : new String[][] {{"0", "0"}, {"30", "1"}}) {
            db.getWritableDatabase().delete(InfogeonDatabaseHandler.TABLE_DOCUMENTS, null, null);
            c = play(noMinimum[0], Integer.parseInt(noMinimum[1]), false);
            // Completion is reset after opening, so the 1 read below shows the immediate back
            // press marked it completed again.
            db.updateModulesDocumentsCompleted("d1", "0");
            c.get().onBackPressed();
            assertTrue(c.get().isFinishing());
            assertEquals(1, completed());
        }

        db.getWritableDatabase().delete(InfogeonDatabaseHandler.TABLE_DOCUMENTS, null, null);
        // Pending rows are cleared too, so get(0) below is this run's metrics row.
        db.getWritableDatabase().delete(InfogeonDatabaseHandler.TABLE_CONTENT_PENDING, null, null);
        c = play("30", 0, false);
        advance(5);
        c.get().onBackPressed();
        // Positive quits before the minimum: the activity finishes, the document stays incomplete
        // and viewed is 0.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(c.get().isFinishing());
        nextSecond();
        c.pause().stop();
        assertEquals(0, completed());
        assertEquals(0, new JSONObject(db.getAllContentPendingJson().get(0).get("json")).getInt("viewed"));
    }

    /** Staying after the back icon or a cancelled quit dialog goes on playing and timing; an unplayable file drops the spinner. */
    @Test
    public void stayingKeepsPlayingAndTimingAndAFileThatFailsDropsTheSpinner() {
        ActivityController<VideoPlayerActivity> c = play("30", 0, false);
        VideoPlayerActivity v = c.get();
        VideoView video = v.findViewById(R.id.my_Video_View);
        video.start();
        advance(10);
        // The back icon raises the same quit dialog. Negative leaves the video playing.
        v.findViewById(R.id.imageView1).performClick();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(video.isPlaying());

        v.onBackPressed();
        // Cancelling the dialog, as well as pressing negative, keeps timing. 10 + 20 = 30 seconds
        // then meets the minimum, so this back press finishes without asking.
        ShadowDialog.getLatestDialog().cancel();
        advance(0);
        advance(20);
        v.onBackPressed();
        assertTrue(v.isFinishing());

        // The spinner is still up because the video never became ready. The error callback is what
        // hides it.
        assertTrue(v.progress.isShowing());
        shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(v.progress.isShowing());
    }

    @Test
    public void formModeTracksNothing() {
        ActivityController<VideoPlayerActivity> c = play("30", 0, true);
        advance(5);
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
        c.pause().stop();
        // Five seconds short of the minimum still finishes with no dialog, and nothing is marked
        // or queued.
        assertEquals(0, completed());
        assertTrue(db.getAllContentPendingJson().isEmpty());
    }
}
