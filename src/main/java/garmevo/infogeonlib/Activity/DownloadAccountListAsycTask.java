/*
 * Keeps the local account table in step with the server in the background. The background task
 * reads the stored account guids and the last pull time from the "infogeon" preferences, then
 * requests the accounts changed since that time. It deletes local accounts whose guid the server
 * no longer lists, inserts the parsed accounts, and moves the pull time forward when either step
 * changes rows. When the server sent anything, accountNotificationAction announces the result.
 * getAllAccountsData must run first, because it sets the preferences, database handler and context
 * that both the task and the broadcast read.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.Util.InfogeonUtil;
import garmevo.infogeonlib.Util.JSONUtil;
import garmevo.infogeonlib.WebServices.WebServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DownloadAccountListAsycTask {
    /**
     * Set by getAllAccountsData; the background task reads them after that method has returned.
     */
    InfogeonDatabaseHandler infogeonDatabaseHandler;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editSharedPreferences;
    Context ctx;

    /**
     * Returns at once; the request, the database work and the broadcast all happen on the
     * AsyncTask's background thread.
     */
    public void getAllAccountsData(Context context, final String cookie, final String token){
        sharedPreferences    = context.getSharedPreferences("infogeon", Context.MODE_PRIVATE);
        editSharedPreferences = sharedPreferences.edit();

        ctx=context;

        infogeonDatabaseHandler = new InfogeonDatabaseHandler(context);

        new AsyncTask<Void, Integer, String>() {
            protected String doInBackground(Void... arg0) {
                String response="";
                try {

                    List<String> toDeletelist=new ArrayList<>();
                    List<String>                    serverGuid = new ArrayList<>();
                    List      result=null;

                    // Local guids are read before the request, so the deletion check and
                    // insertAccountsData both see the table as it was before this sync.
                    List<String> guids = infogeonDatabaseHandler.getAllAccountsGuids();

                    // "0" is sent when no account pull has been recorded yet.
                    final String lastContentPulledTime = sharedPreferences.getString("last_accounts_pulled_time", "0");
                    final String json            = WebServiceUtil.callWebServiceAccountList(cookie,token,lastContentPulledTime);
                    System.out.println("account list json>>"+json);

                    // Needs the status code that the call leaves in
                    // WebServiceUtil.responseMessageCode, plus a body longer than 50 characters;
                    // for example an empty array "[]" has length 2 and changes nothing.
                    if(WebServiceUtil.responseMessageCode.equalsIgnoreCase("200") && json.length() > 50) {
                        // From here on the server response is returned, even on failure
                        response = json;

                        // The same body is parsed twice: as a raw JSONArray to collect the "guid"
                        // of each element, and through JSONUtil for the records to insert. If an
                        // element has no "guid", a JSONException ends the sync at the catch below.
                        JSONArray jsonArr=new JSONArray(response);
                        result          = JSONUtil.parseJSONAccountList(response);

                        for(int index=0; index<jsonArr.length(); index++){
                            serverGuid.add(jsonArr.getJSONObject(index).getString("guid"));
                        }

                        // Deletions happen only when the server listed at least one guid. For
                        // example, local [a, b, c] with server [a, c] deletes only b.
                        if(serverGuid.size()>0){
                            for(int i=0;i<guids.size();i++){
                                if(!serverGuid.contains(guids.get(i))){
                                    toDeletelist.add(guids.get(i));
                                }
                            }
                            long deleted= infogeonDatabaseHandler.deleteAccountByGuids(toDeletelist);
                            System.out.println("account list deleted"+deleted);

                            // The pull time moves forward only when rows were actually deleted;
                            // with no changes, the next run asks again from the same time.
                            if(!response.equals("") && deleted>0){
                                editSharedPreferences.putString("last_accounts_pulled_time", InfogeonUtil.getUnixTime()).commit();
                            }

                        }

                        if(result.size()>0){
                           // The guid snapshot taken before the request is passed in with the
                           // parsed records.
                           long inserted= infogeonDatabaseHandler.insertAccountsData(result,guids);
                            System.out.println("account list inserted"+inserted);

                            if(!response.equals("") && inserted>0){
                                editSharedPreferences.putString("last_accounts_pulled_time", InfogeonUtil.getUnixTime()).commit();
                            }

                        }


                        System.out.println("account list size"+result.size());
                        System.out.println("server guids  size"+serverGuid.size());
                        // The broadcast fires whenever the server sent guids or records, even if
                        // no row changed.
                        if(serverGuid.size()>0 || result.size()>0) {
                            accountNotificationAction();
                        }
                    }
                }
                catch (Exception e) {
                    // On any failure the pull time stays as it was and no broadcast is sent.
                    e.printStackTrace();
                }
                return response;
            }
        }.execute(null, null, null);
    }

    /**
     * Sends an implicit broadcast with the default category through ctx, so it depends on
     * getAllAccountsData having run. It is called from the background thread.
     */
    public void accountNotificationAction() {

        System.out.println("all account data downsss>>>");
        Intent intent = new Intent();
        intent.setAction("garmevo.infogeon.intent.action.DATA_PROCESS_ACCOUNT_DATA_RESPONSE_VALUE");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        ctx.sendBroadcast(intent);
    }

}
