/*
 * Refreshes the code search header and code search values, each with its own AsyncTask and its own
 * pull time key in the "infogeon" preferences. getCodeSearchData stores the credentials and
 * progress views in fields, then starts both tasks. execute() queues both tasks on AsyncTask's
 * default serial executor, so the header request finishes before the values request starts; each
 * task then reads the status code that WebServiceUtil left from its own call. Only the values task
 * touches the UI, setting progress to 75% when it ends.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.Util.InfogeonUtil;
import garmevo.infogeonlib.Util.JSONUtil;
import garmevo.infogeonlib.WebServices.WebServiceUtil;

public class DownloadCodeSearchAsyncTask {
    ProgressBar progressBar;
    TextView progresTextView, progressBottomText;
    InfogeonDatabaseHandler infogeonDatabaseHandler;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editSharedPreferences;
    /**
     * Kept in fields because the anonymous tasks read them after getCodeSearchData returns.
     */
    private String cookie, token;

    /**
     * progressBar may be null, in which case no progress is shown. The two text views are used
     * only when progressBar is non-null.
     */
    public void getCodeSearchData(Context context, String cookie, String token, ProgressBar progressBar, TextView progresTextView, TextView progressBottomText){
        sharedPreferences    = context.getSharedPreferences("infogeon", Context.MODE_PRIVATE);
        editSharedPreferences =sharedPreferences.edit();

        infogeonDatabaseHandler = new InfogeonDatabaseHandler(context);

        this.cookie=cookie;
        this.token=token;

        this.progressBar=progressBar;
        this.progresTextView=progresTextView;
        this.progressBottomText=progressBottomText;

        // Header first, then values; this order, with the serial executor, decides which request
        // runs first.
        getCodeSearchHeaderData();
        getCodeSearchValues();


    }

    private void getCodeSearchHeaderData(){

        new AsyncTask< Void,  Void,  String>() {
            @Override
           protected String doInBackground(Void... arg0) {
                String response = "";
                try {
                    String json = WebServiceUtil.callWebServiceCodeSearchHeader(cookie, token, sharedPreferences.getString("code_header_pulled_time","0"));

                    // Unlike the account and content syncs, there is no length threshold here,
                    // only the status check and the empty or "null" test below.
                    if (WebServiceUtil.responseMessageCode.equalsIgnoreCase("200")) {
                        // From here on the server response is returned, even on failure
                        response = json;
                        // Skips an empty body and a literal JSON null, including one padded with
                        // whitespace such as " null ".
                        if (!response.isEmpty() && !response.trim().equalsIgnoreCase("null")) {
                            long i = infogeonDatabaseHandler.insertCodeSearchHeaderData(JSONUtil.parseJSONCodeHeader(response));
                            System.out.println("code header updated" + i);
                            // The header pull time moves forward only when the insert reports rows
                            // written.
                            if (i > 0) {
                                editSharedPreferences.putString("code_header_pulled_time", InfogeonUtil.getUnixTime()).commit();
                            }

                        }
                    }
                }
                catch(Exception e){
                e.printStackTrace();
            }
                return response;
            }
        }.execute(null, null, null);
    }

    private void getCodeSearchValues(){

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... arg0) {
                String response = "";
                try {
                    // Uses its own key, so header and values keep separate pull times.
                    String json = WebServiceUtil.callWebServiceCodeSearchValues(cookie, token, sharedPreferences.getString("code_values_pulled_time","0"));
                    System.out.println("code values res"+json);

                    if (WebServiceUtil.responseMessageCode.equalsIgnoreCase("200")) {
                        // From here on the server response is returned, even on failure
                        response = json;
                        if (!response.isEmpty() && !response.trim().equalsIgnoreCase("null")) {
                            long i = infogeonDatabaseHandler.insertCodeSearchValues(JSONUtil.parseJSONCodeValues(response));
                            // The values pull time moves forward only when rows were written.
                            if (i > 0) {
                                editSharedPreferences.putString("code_values_pulled_time", InfogeonUtil.getUnixTime()).commit();
                            }
                            System.out.println("code values updated" + response);
                        }
                    }
                }
                catch(Exception e) {
                e.printStackTrace();
            }
                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // Only progressBar is null-checked; the two text views are expected whenever a bar
                // is passed.
                if(progressBar!=null) {
                    progressBar.setSecondaryProgress(75);
                    progresTextView.setText("75%");
                    progressBottomText.setText("Hang on! We are almost done.");
                }
            }
        }.execute(null, null, null);
    }
}
