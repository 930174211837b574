/*
 * Pulls the content list changed since the time stored under "last_contents_pulled_time",
 * bulk-inserts the parsed records, and only when rows were inserted stores a new pull time and
 * broadcasts a channel response. getAllChannelsData sets the preferences, handler and context,
 * then hands the work to an AsyncTask, so channelNotificationAction runs on that background
 * thread.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.POJO.ContentListDataBean;
import garmevo.infogeonlib.Util.InfogeonUtil;
import garmevo.infogeonlib.Util.JSONUtil;
import garmevo.infogeonlib.WebServices.WebServiceUtil;

import java.util.List;

import org.json.JSONArray;

public class DownloadChannelsAsyncTask {
    InfogeonDatabaseHandler infogeonDatabaseHandler;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editSharedPreferences;
    /**
     * Set in getAllChannelsData and read by channelNotificationAction.
     */
    Context context;

    public void getAllChannelsData(Context context, final String cookie, final String token){
        sharedPreferences    = context.getSharedPreferences("infogeon", Context.MODE_PRIVATE);
        editSharedPreferences = sharedPreferences.edit();

        infogeonDatabaseHandler = new InfogeonDatabaseHandler(context);

        this.context=context;

        new AsyncTask<Void, Integer, String>() {
            protected String doInBackground(Void... arg0) {
                String response="";
                try {
                    // This key is separate from the account sync's key, so each list keeps its own
                    // pull time.
                    final String lastContentPulledTime = sharedPreferences.getString("last_contents_pulled_time", "0");
                    final String json            = WebServiceUtil.callWebServiceContentList(cookie,token,lastContentPulledTime);

                    // The same gate as the account sync: status "200" in the shared static field
                    // and a body longer than 50 characters.
                    if(WebServiceUtil.responseMessageCode.equalsIgnoreCase("200") && json.length() > 50) {
                        // From here on the server response is returned, even on failure
                        response = json;

                        // Only checks that the response is a JSON array
                        new JSONArray(response);

                        // An empty parsed list skips both the insert and the broadcast.
                        List<ContentListDataBean>      result          = JSONUtil.parseJSONContentList(response);

                        if(result.size()>0){

                            long inserted= infogeonDatabaseHandler.insertContentsBulkData(result);
                            System.out.println("content list inserted"+inserted);

                            // The time is stored and the broadcast sent only when the insert
                            // reports more than zero rows. The only call passes 1, so listeners
                            // receive Success=1 from this class and nothing when no rows were
                            // inserted.
                            if(!response.equals("") && inserted>0){
                                editSharedPreferences.putString("last_contents_pulled_time", InfogeonUtil.getUnixTime()).commit();
                                channelNotificationAction(1);
                            }

                        }

                    }
                }
                catch (Exception e) {
                    // Any exception leaves the pull time unchanged and sends no broadcast.
                    e.printStackTrace();
                }
                return response;
            }

        }.execute(null, null, null);
    }

    /**
     * Puts the given value under the "Success" extra of an implicit broadcast with the default
     * category.
     */
    public void channelNotificationAction(int success) {

        System.out.println("all channel data downsss>>>");
        Intent intent = new Intent();
        intent.setAction("garmevo.infogeon.intent.action.DATA_PROCESS_CHANNEL_RESPONSE");
        intent.putExtra("Success",success);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.sendBroadcast(intent);
    }
}
