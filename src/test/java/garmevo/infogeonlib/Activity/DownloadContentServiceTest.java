/*
 * Exercises DownloadContentService by calling onHandleWork directly, with boolean extras on the
 * intent choosing which feeds to sync. One test turns on every content flag and checks each table,
 * the chat profile preference, the response broadcasts and a queued image job. One checks which
 * pins survive a module pull. One points the chat mirror at a local JSON tree file and runs it
 * twice to test mirroring, deletes and resuming.
 */
package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.TestSupport.await;
import static garmevo.infogeonlib.TestSupport.seed;
import static garmevo.infogeonlib.TestSupport.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.POJO.ModuleChatDataBean;
import garmevo.infogeonlib.POJO.MyPinsDataBean;
import garmevo.infogeonlib.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Jobs 11 and 12: the content sync and the chat mirror, run as the job scheduler would. */
@RunWith(RobolectricTestRunner.class)
public class DownloadContentServiceTest {
    /**
     * Prefix shared by the response actions; the test appends the action suffix and the Success
     * extra to match broadcasts as single strings.
     */
    private static final String ACTION = "garmevo.infogeon.intent.action.DATA_PROCESS_";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened after each reset in setUp, so its queries read the freshly cleared store that the
     * service writes to.
     */
    private InfogeonDatabaseHandler db;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset(app);
        db = new InfogeonDatabaseHandler(app);
    }

    @After
    public void tearDown() {
        // System properties outlive a single test, so the tree path set by the chat test is
        // cleared after every test.
        System.clearProperty("firebase.database.file");
    }

    @Test
    public void syncStoresEveryFeedBroadcastsAndQueuesQuizImages() throws Exception {
        // All feeds are stored before the service runs, and the extras on the intent choose which
        // of them it reads.
        store("pull_channels", j("[{'chid':'11','channel_name':'Product Training','changed':'1'},"
                + "{'chid':'12','channel_name':'Sales Skills','changed':'1'}]"));
        store("pull_modules", j("[{'mid':'101','chid':'11','module_title':'Basics','module_status':'1',"
                + "'firebaseId':'','created':'1','changed':'1'}]"));
        // Document 202 is a quiz with quiz_id 501, which ties the quiz settings, questions and
        // options below to module 101.
        store("pull_documents", j("[{'mdid':'201','mid':'101','doc_title':'Video','doc_type':'mp4','changed':'1'},"
                + "{'mdid':'202','mid':'101','doc_title':'Quiz','doc_type':'quiz','quiz_id':'501','changed':'1'}]"));
        // This metric marks document 202 completed, and it is read back as the second document of
        // module 101.
        store("doc_metrics", j("[{'mdid':'202','mid':'101','doc_completed':1,'changed':'1'}]"));
        store("module_rating", j("[{'mid':'101','module_rating':'4','changed':'1'}]"));
        store("quiz_settings_list", j("[{'quiz_id':'501','mid':'101','quiz_title':'Basics Quiz','changed':'1'}]"));
        // Question 601 carries an image URL and 602 an empty one; the pending image job asserted
        // at the end is the service's response to such question images.
        store("quiz_questions_list", j("[{'ques_id':'601','quiz_id':'501','ques_text':'Logo?','ques_order':'1',"
                + "'ques_image':'https://portal.example/files/q.png','changed':'1'},{'ques_id':'602','quiz_id':'501',"
                + "'ques_text':'Warranty?','ques_order':'2','ques_image':'','changed':'1'}]"));
        store("quiz_options_list", j("[{'option_id':'701','quiz_id':'501','ques_id':'601','op_text':'Blue',"
                + "'op_answer':'1','changed':'1'},{'option_id':'702','quiz_id':'501','ques_id':'601','op_text':'Red',"
                + "'op_answer':'0','changed':'1'}]"));
        // One training score and one quiz score both go into the scores table, which gives the
        // count of 2 asserted below.
        store("training_score", j("[{'id':'802','docid':'304','mid':'101','score':'8','percent':'80','changed':'1'}]"));
        store("quiz_score", j("[{'id':'801','docid':'501','mid':'101','score':'5','changed':'1'}]"));
        // The profile JSON is expected back unchanged in the chat_profile preference.
        String profile = j("{'uid':'user_42','display_name':'Sam Seller','email':'sam@company.example'}");
        store("chat_profile", profile);

        // The job ends only when its downloads have: all is stored once onHandleWork returns.
        Robolectric.buildService(DownloadContentService.class).create().get().onHandleWork(new Intent()
                .putExtra("channel", true).putExtra("module", true).putExtra("module_docs", true)
                .putExtra("Quiz", true).putExtra("HTML", true).putExtra("QuizScore", true).putExtra("doc_metrics", true));

        assertEquals(2, db.getAllChannelList("", "").size());
        assertEquals("4", db.getAllModulesListByChid("").get(0).getModule_rating());
        // Index 1 is document 202, the quiz, and its completion comes from the doc_metrics feed,
        // not from the document feed.
        assertEquals(1, db.getModuleDocumentsByMid("101").get(1).getDoc_completed());
        assertNotNull(db.getQuizDetailsById("501", "101"));
        assertEquals(2, db.getQuizQuestionsById("501").size());
        assertEquals(2, db.getQuizOptionsById("501", "601").size());
        assertEquals(2, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), InfogeonDatabaseHandler.TABLE_SCORES));
        assertEquals(profile, app.getSharedPreferences("infogeon", Context.MODE_PRIVATE).getString("chat_profile", ""));
        List<String> sent = new ArrayList<>();
        // Each broadcast is recorded as its action followed by its Success extra, with -1 for a
        // missing extra. So "TRAINING_RESPONSE-1" means the training broadcast carried no Success
        // value, while CHANNEL and MODULE must carry 1.
        for (Intent i : shadowOf(app).getBroadcastIntents()) sent.add(i.getAction() + i.getIntExtra("Success", -1));
        assertTrue(sent.toString(), sent.contains(ACTION + "CHANNEL_RESPONSE1") && sent.contains(ACTION + "MODULE_RESPONSE1")
                && sent.contains(ACTION + "TRAINING_RESPONSE-1"));
        // Job id 6 in the scheduler must belong to DownloadImageService, the job that fetches the
        // quiz images.
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(DownloadImageService.class.getName(), jobs.getPendingJob(6).getService().getClassName());
    }

    @Test
    public void modulePullKeepsOnlyPinsThatStillPointSomewhere() throws Exception {
        String t = InfogeonDatabaseHandler.TABLE_PINS;
        seed(app, InfogeonDatabaseHandler.TABLE_CHANNELS, "chid", "11", "channel_name", "With modules");
        seed(app, InfogeonDatabaseHandler.TABLE_CHANNELS, "chid", "13", "channel_name", "Without modules");
        // Each pair is a pin type and the id it points at: type 0 to channel 11, which gets module
        // 101, and channel 13, which gets none; type 1 to module 101, which is pulled, and module
        // 109, which is not; types 2, 3 and 4 to ids with no seeded rows.
        String[][] pins = {{"0", "11"}, {"0", "13"}, {"1", "101"}, {"1", "109"}, {"2", "5"}, {"3", "6"}, {"4", "7"}};
        for (String[] p : pins) seed(app, t, "pin_type", p[0], "chid", p[1]);
        // A type 5 pin with form_guid 77 is seeded as well; it is absent from the expected result.
        seed(app, t, "pin_type", "5", "chid", "201", "form_guid", "77");
        store("pull_modules", j("[{'mid':'101','chid':'11','module_title':'Basics','module_status':'1','created':'1',"
                + "'changed':'1'},{'mid':'102','chid':'11','module_title':'Old','module_status':'0','changed':'1'}]"));

        run(new Intent().putExtra("module", true));

        List<String> kept = new ArrayList<>();
        for (MyPinsDataBean p : db.getAllPinData("")) kept.add(p.getPin_type() + ":" + p.getChid());
        // Worked out: 0:13 goes because channel 13 has no pulled module, 1:109 goes because module
        // 109 was not pulled, and the type 5 pin goes too. Types 2, 3 and 4 stay although nothing
        // they point at was seeded, so a module pull leaves them alone.
        assertEquals("[0:11, 1:101, 2:5, 3:6, 4:7]", kept.toString());
    }

    @Test
    public void firebaseFlagMirrorsChatAppliesDeletesAndResumes() throws Exception {
        // Module 101 names the chat node chat_101, while module 102 holds the string "null" as its
        // firebaseId and has no node in the tree.
        seed(app, InfogeonDatabaseHandler.TABLE_MODULES, "mid", "101", "chid", "11", "module_status", "1", "firebaseId", "chat_101");
        seed(app, InfogeonDatabaseHandler.TABLE_MODULES, "mid", "102", "chid", "11", "module_status", "1", "firebaseId", "null");
        // The test puts this file's path in the firebase.database.file system property and writes
        // the chat tree into it; the file is rewritten between the two runs.
        File tree = new File("target", "firebase-chat-test.json");
        System.setProperty("firebase.database.file", tree.getAbsolutePath());
        // The push-style keys -M1 and -M2 order the messages, and the second tree keeps both and
        // adds -M3.
        String messages = "'-M1':{'messageId':'m1','message':'Hello','senderName':'Ann'},"
                + "'-M2':{'messageId':'m2','message':'Hi','senderName':'Bob'}";
        write(tree, "{'channels':{'chat_101':{'messages':{" + messages + "},"
                + "'replies':{'-R1':{'messageId':'r1','message':'Re: Hello','senderName':'Bob'}},"
                + "'likes':{'-L1':{'messageId':'l1','senderName':'Cy'}}}}}");

        run(new Intent().putExtra("firebase", true));
        // The type argument picks the list: 0 for messages, 1 for replies, 2 for likes, as the
        // three checks read back the two messages, the one reply and the one like.
        assertEquals(2, db.getAllChatListByFirebaseId("chat_101", 0).size());
        assertEquals("Re: Hello", db.getAllChatListByFirebaseId("chat_101", 1).get(0).getMessage());
        assertEquals("l1", db.getAllChatListByFirebaseId("chat_101", 2).get(0).getMessageId());

        // m1 deleted on the tree; a run that reloaded every message instead of resuming at -M2 would bring it back
        write(tree, "{'channels':{'chat_101':{'messages':{" + messages + ",'-M3':{'messageId':'m3','message':'New'}},"
                + "'deletes':{'-D1':{'messageId':'m1'}}}}}");
        // The second run must remove m1 because of delete -D1 and add m3, leaving [m2, m3]. It
        // must also record -D1 as the chat node's delete key.
        run(new Intent().putExtra("firebase", true));
        List<String> ids = new ArrayList<>();
        for (ModuleChatDataBean m : db.getAllChatListByFirebaseId("chat_101", 0)) ids.add(m.getMessageId());
        assertEquals("[m2, m3]", ids.toString());
        assertEquals("-D1", db.getModuleChatDeleteKeyByFirebaseID("chat_101"));
        // The rewritten tree has no replies, yet the reply stored by the first run is expected to
        // remain.
        assertEquals(1, db.getAllChatListByFirebaseId("chat_101", 1).size());
    }

    /** Runs the job, waits for the threads it starts and delivers the main-looper callbacks. */
    private void run(Intent intent) throws Exception {
        // Threads alive before the job are recorded, so that only the threads it starts are
        // joined; those have Java's default names, which start with "Thread-".
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        Robolectric.buildService(DownloadContentService.class).create().get().onHandleWork(intent);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Each join is capped at 30000 ms, so a stuck thread delays the test by at most 30
            // seconds instead of hanging it.
            if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(30000);
        }
        // The always-true await lets main-looper callbacks posted by those threads run; the
        // callbacks may start more threads, hence the second join pass.
        await("callbacks", () -> true);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(30000);
        }
    }

    /**
     * Test JSON is written with single quotes to avoid escaping, and this turns every one into a
     * double quote, so values must not contain an apostrophe.
     */
    private static String j(String singleQuoted) {
        return singleQuoted.replace('\'', '"');
    }

    /**
     * Files.write with no options creates or truncates the file, so each call replaces the whole
     * tree.
     */
    private static void write(File f, String singleQuoted) throws Exception {
        Files.write(f.toPath(), j(singleQuoted).getBytes(StandardCharsets.UTF_8));
    }
}
