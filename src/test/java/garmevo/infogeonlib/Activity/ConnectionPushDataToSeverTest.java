/*
 * Checks the upload service that flushes three queues: pending accounts, plus content records for
 * document metrics and quiz results. queue fills all three the way the app would, and runService
 * runs one pass of the service's work synchronously. The first test sends a connectivity
 * broadcast, checks that a job is scheduled, then runs the service and expects every queue emptied
 * and each payload in its portal entry. The second expects nothing sent offline, and no record
 * removed when the payloads are malformed.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.POJO.AccountPendingBean;
import garmevo.infogeonlib.POJO.AccountsDetailsBean;
import garmevo.infogeonlib.TestSupport;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job 19: queued accounts, document metrics and quiz results sent when connectivity returns. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionPushDataToSeverTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final InfogeonDatabaseHandler db = new InfogeonDatabaseHandler(app);

    /** Queues an account (as AddAccountsActivity does) and a metrics and a quiz record. */
    private void queue(String accountJson, String metricsJson, String quizJson) {
        AccountsDetailsBean account = new AccountsDetailsBean();
        account.setAccount_name("Queued Co");
        account.setGuid("g-q");
        // The returned row id links the pending entry to this account row.
        long id = db.insertAccountsData(Collections.singletonList(account), db.getAllAccountsGuids());
        AccountPendingBean pending = new AccountPendingBean();
        pending.setId((int) id);
        pending.setAcc_name("Queued Co");
        pending.setJson(accountJson);
        // Status "0" is a fresh queue entry, unlike the "2" of a refused account.
        pending.setUpload_status("0");
        pending.setGuid("g-q");
        db.insertAccountPendingData(pending);
        // The second argument selects the record kind; the test later expects "2" at
        // document_metrics_upload and "3" at module_quiz_upload.
        db.insertContentPendingJson("3", "2", metricsJson);
        db.insertContentPendingJson("7", "3", quizJson);
    }

    private void runService() {
        Robolectric.buildService(ConnectionPushDataToSever.class).create().get().onHandleWork(new Intent());
    }

    private String accountStatus() {
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT upload_status FROM "
                + InfogeonDatabaseHandler.TABLE_ACCOUNTS + " WHERE guid = ?", new String[] {"g-q"})) {
            // The result of moveToFirst is not checked, so this helper assumes the g-q row exists.
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void connectivityChangeSendsTheQueueToThePortal() throws Exception {
        TestSupport.reset(app);
        queue("{\"data\":{\"account_name\":\"Queued Co\",\"customer_id\":\"Q1\",\"guid\":\"g-q\"}}",
                "{\"entity_id\":\"f1\",\"mid\":\"3\",\"time_spent\":40}",
                "{\"header\":{\"quiz_id\":\"7\",\"score\":\"5\"},\"values\":[]}");

        // Android 7+ delivers this broadcast to receivers registered at run time only: one here.
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // No manifest receiver matches the action, and exactly one is registered at run time.
        assertTrue(app.getPackageManager().queryBroadcastReceivers(change, 0).isEmpty());
        assertEquals(1, shadowOf((Application) app).getReceiversForIntent(change).size());
        app.sendBroadcast(change);
        // Runs the receiver that the broadcast queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver is expected to schedule job id 8 for the push service.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(8);
        assertEquals(ConnectionPushDataToSever.class.getName(), job.getService().getClassName());
        // Robolectric does not run scheduled jobs, so the service's work is run by hand.
        runService();

        assertTrue(TestSupport.stored("pull_accounts").contains("\"account_name\":\"Queued Co\""));
        assertTrue(TestSupport.stored("document_metrics_upload").contains("\"time_spent\":40"));
        assertTrue(TestSupport.stored("module_quiz_upload").contains("\"quiz_id\":\"7\""));
        assertTrue(db.getAllPendingAccountData().isEmpty());
        assertEquals("0", accountStatus());
        assertTrue(db.getAllContentPendingJson().isEmpty());
        // The outbox count covers all three queues together; one account plus two content records
        // gives the 3 seen offline.
        assertEquals(0, db.getOutboxDataCount());
    }

    /** Offline nothing is sent; a refused upload (not 200) keeps its row. */
    @Test
    public void failedSendsKeepTheQueue() throws Exception {
        TestSupport.reset(app);
        queue("{\"data\":{\"account_name\":\"Queued Co\",\"guid\":\"g-q\"}}", "{\"entity_id\":\"f1\"}", "{}");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        runService();
        assertEquals(3, db.getOutboxDataCount());
        // An empty concatenation means neither the account nor the metrics entry received
        // anything.
        assertEquals("", TestSupport.stored("pull_accounts") + TestSupport.stored("document_metrics_upload"));

        // Both queues are cleared so that the next queue call leaves exactly three new records.
        db.getWritableDatabase().delete(InfogeonDatabaseHandler.TABLE_ACCOUNTS_PENDING, null, null);
        db.getWritableDatabase().delete(InfogeonDatabaseHandler.TABLE_CONTENT_PENDING, null, null);
        // The account JSON lacks "data", and the two content payloads are not JSON at all.
        queue("{\"no_data\":1}", "not json", "not json either");
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        runService();
        // Even online, none of the three malformed records is removed.
        assertEquals(3, db.getOutboxDataCount());
        // The account entry keeps status "0", so it stays eligible for a later pass.
        assertEquals("0", db.getAllPendingAccountData().get(0).getUpload_status());
        assertEquals("", TestSupport.stored("pull_accounts") + TestSupport.stored("document_metrics_upload")
                + TestSupport.stored("module_quiz_upload"));
    }
}
