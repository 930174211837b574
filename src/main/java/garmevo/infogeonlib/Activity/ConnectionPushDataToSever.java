/*
 * Uploads data that was queued locally while offline, in two passes over the database: first the
 * pending account records, then the pending content rows. Work arrives through enqueueWork, which
 * hands the intent to JobIntentService under a fixed job id. onHandleWork then runs off the main
 * thread, returns at once when offline, and uses the stored cookie and token for every upload. A
 * content row leaves the queue only when the upload comes back with code 200, so failed rows stay
 * for a later run.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import garmevo.infogeonlib.Constant.ServicesURLs;
import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.POJO.AccountPendingBean;
import garmevo.infogeonlib.Util.InfogeonUtil;
import garmevo.infogeonlib.WebServices.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sends what the module queued for a later send, when online: pending accounts, document metrics
 * (content rows of type "2") and quiz results (type "3"). Started by WifiReceiver on connectivity
 * changes.
 */
public class ConnectionPushDataToSever extends JobIntentService {

    // Distinct from DownloadContentService (4) and DownloadImageService (6).
    private static final int JOB_ID = 8;

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, ConnectionPushDataToSever.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Nothing is read or sent when offline, so the queued rows stay in place for a later run.
        if (!InfogeonUtil.isOnline(this)) {
            return;
        }
        InfogeonDatabaseHandler infogeonDatabaseHandler = new InfogeonDatabaseHandler(this);
        HashMap<String, String> cookieTokenMap = InfogeonUtil.getCookieToken(this);
        String cookie = cookieTokenMap.get("Cookie");
        String token = cookieTokenMap.get("token");

        // Answered as AddAccountsActivity answers: "1" deletes the pending row and sets the
        // account's status to "0"; "2" sets the pending status to "2" and the account's to "1".
        ArrayList<AccountPendingBean> pendingAccounts = infogeonDatabaseHandler.getAllPendingAccountData();
        for (AccountPendingBean pending : pendingAccounts) {
            // The try wraps each account on its own, so an exception on one row, such as a
            // response without "result", skips only that row.
            try {
                String id = String.valueOf(pending.getId());
                String response = WebServiceUtil.uploadJsonData(ServicesURLs.UPLOAD_ACCOUNT_DATA, cookie, token, pending.getJson());
                // Only a 200 code leads to the result check; any other code leaves the pending row
                // as it is.
                if (WebServiceUtil.responseMessageCode.equals("200")) {
                    String result = new JSONObject(response).getString("result");
                    if (result.equals("1")) {
                        infogeonDatabaseHandler.deletePendingAccountData(id);
                        infogeonDatabaseHandler.updateAccountUploadStatus(id, "0");
                    } else if (result.equals("2")) {
                        infogeonDatabaseHandler.updatePendingAccountUploadStatus(id, "2");
                        infogeonDatabaseHandler.updateAccountUploadStatus(id, "1");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ArrayList<HashMap<String, String>> pendingContent = infogeonDatabaseHandler.getAllContentPendingJson();
        for (HashMap<String, String> row : pendingContent) {
            String url;
            // Type "2" rows go to the document-metrics URL and "3" rows to the quiz URL. Rows of
            // any other type are skipped and stay in the queue.
            if ("2".equals(row.get("type"))) {
                url = ServicesURLs.UPLOAD_DOCUMENT_METRICS;
            } else if ("3".equals(row.get("type"))) {
                url = ServicesURLs.UPLOAD_MODULE_QUIZ_URL;
            } else {
                continue;
            }
            // The response body is not used here: only the 200 code decides whether the row is
            // deleted.
            WebServiceUtil.uploadJsonData(url, cookie, token, row.get("json"));
            if (WebServiceUtil.responseMessageCode.equals("200")) {
                infogeonDatabaseHandler.deleteContentPendingJson(row.get("id"));
            }
        }
    }
}
