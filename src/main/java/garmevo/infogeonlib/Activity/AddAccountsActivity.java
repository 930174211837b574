/*
 * Collects a new account's name, customer id, master account name, website, email and contact
 * number from a form, checks them against accounts already stored locally, saves the account in
 * the local database and then tries to upload it. A submit tap runs validateFields, then
 * setUpAccountsDataToSend, which writes the account row and passes the returned row id to
 * setUpDataToSendToServer. That method stores a pending-upload record holding the JSON body and,
 * when the device is online, calls uploadData. uploadData posts the JSON on a background AsyncTask
 * using the cookie and CSRF token read in onCreate, then updates the pending record and account
 * status on the UI thread, keyed by that same id. The activity finishes as soon as the upload is
 * started or deferred, so the server's answer is handled after finish() has been called.
 */
package garmevo.infogeonlib.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.POJO.AccountPendingBean;
import garmevo.infogeonlib.POJO.AccountsDetailsBean;
import garmevo.infogeonlib.R;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;
import garmevo.infogeonlib.Util.InfogeonUtil;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Acts as the click listener for both the submit button and the account-name field; the info icons
 * and back arrow get their own anonymous listeners.
 */
public class AddAccountsActivity extends AppCompatActivity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_accounts);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        ActionBar abar = getSupportActionBar();
        // Replaces the plain action-bar title with a custom-font TextView showing the same title
        // text.
        CustomFontTextView viewActionBar = new CustomFontTextView(getApplicationContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewActionBar.setLayoutParams(params);
        viewActionBar.setText(abar.getTitle());
        viewActionBar.setTextColor(getResources().getColor(R.color.testColor));
        viewActionBar.setTextSize(20);
        // setDisplayOptions(int) overwrites every display flag, so the title flag set a few lines
        // above is cleared and only the custom view and up arrow show.
        abar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
        abar.setCustomView(viewActionBar);

        infogeonDatabaseHandler=new InfogeonDatabaseHandler(this);
        fullLayout = (RelativeLayout)findViewById(R.id.full_layout);

        ed_account_name = (CustomFontEditTextView)findViewById(R.id.ed_account_name);
        ed_customer_id = (CustomFontEditTextView)findViewById(R.id.ed_customer_id);
        ed_master_name = (CustomFontEditTextView)findViewById(R.id.ed_master_name);
        ed_website = (CustomFontEditTextView)findViewById(R.id.ed_website);
        ed_email = (CustomFontEditTextView)findViewById(R.id.ed_email);
        ed_contact_no = (CustomFontEditTextView)findViewById(R.id.ed_contact_no);
        // Restricts the contact number field to a numeric keyboard.
        ed_contact_no.setInputType(InputType.TYPE_CLASS_NUMBER);
        im_account_id = (ImageView)findViewById(R.id.im_acc_id);
        im_master_id = (ImageView)findViewById(R.id.im_master_id);
        im_back = (ImageView)findViewById(R.id.im_back_button);
        submitButton = (Button)findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        tracker = ((GoogleAnalyticsApplication)getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
        // Cookie and token are read once per screen and later sent as request headers by
        // uploadData.
        HashMap<String, String> coockieTocken = InfogeonUtil.getCookieToken(AddAccountsActivity.this);
        cookie = coockieTocken.get("Cookie");
        token = coockieTocken.get("token");
        // One GUID per activity instance is shared by the local account row, the pending record
        // and the JSON body.
        guid= InfogeonUtil.getGUID();
        // Tapping the account-name field clears any error shown on it; see the second branch of
        // onClick.
        ed_account_name.setOnClickListener(this);
        im_account_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InfogeonUtil.showDialog(AddAccountsActivity.this,"Please enter the account id provided by your admin.","Account Id");
            }
        });
        im_master_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InfogeonUtil.showDialog(AddAccountsActivity.this,"Please enter the master account name provided by your admin.","Master Account");
            }
        });
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                // Runs after onBackPressed, so this transition replaces the one set inside
                // onBackPressed.
                overridePendingTransition(R.anim.right_in_details, R.anim.right_out_left_in_details);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            // Ignore repeated taps within one second
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if (elapsedRealtime - this.mLastClickTime < 1000 ) {
                return;
            }
            else
            {
                mLastClickTime = SystemClock.elapsedRealtime();
            }
            // The button stays disabled while saving; it is re-enabled only when validation fails
            // or a save step throws, because a successful save finishes the activity.
            submitButton.setEnabled(false);
            if (validateFields()) {
                AccountsOverviewActivity.accountClicked = true;
                setUpAccountsDataToSend();
            }
            else
            {
                submitButton.setEnabled(true);
            }
        }
        else if(v.getId() == R.id.ed_account_name)
        {
            // Clears an error marker left on the field once the user taps it again.
            ed_account_name.setError(null);
            ed_account_name.setFocusable(true);
        }
    }

    /**
     * Runs the checks in order and shows only the first failure in a snackbar. Email, website and
     * customer id are optional, and a valid website returns true at once because it is the last
     * check; when every check passes the method falls through to return true.
     */
    private boolean validateFields() {
        boolean result = true;
        try
        {
            // Both duplicate lookups run before the empty-name check, so the database is queried
            // even when the name is blank.
            List<String> account_ids_list = infogeonDatabaseHandler.getAllAccountsCustomerIds("",ed_account_name.getText().toString().trim());
            infogeonDatabaseHandler.getAllAccountsName("");
            System.out.println("acc ids>>"+account_ids_list);
            // A non-empty string from this lookup is treated as an existing account with the same
            // name and customer id.
            String account_name = infogeonDatabaseHandler.checkDuplicateAccount("",ed_account_name.getText().toString().trim(),ed_customer_id.getText().toString().trim());
            if(ed_account_name.getText().toString().trim().equals(""))
            {
                snackbar= Snackbar
                        .make(fullLayout, "Account Name field should not be empty.", Snackbar.LENGTH_LONG);
                snackbar.show();
                return false;
            }
            else if(!account_name.equals(""))
            {
                snackbar= Snackbar
                        .make(fullLayout, "This account is already exists.", Snackbar.LENGTH_LONG);
                snackbar.show();
                return false;
            }
            else if(!ed_customer_id.getText().toString().trim().equals("") && (account_ids_list.contains(ed_customer_id.getText().toString().trim()) ))
            {
                snackbar= Snackbar
                        .make(fullLayout, "This account id is already exists.", Snackbar.LENGTH_LONG);
                snackbar.show();
                return false;
            }
            else if(!ed_email.getText().toString().equals("") && !InfogeonUtil.isEmailValid(ed_email.getText().toString().trim()))
            {
                snackbar= Snackbar
                        .make(fullLayout, "Account email Id field is invalid.", Snackbar.LENGTH_LONG);
                snackbar.show();
                return false;
            }
            else if(!ed_website.getText().toString().equals(""))
            {
                // Patterns.WEB_URL is Android's built-in URL pattern, applied to the trimmed
                // website text.
                if(Patterns.WEB_URL.matcher(ed_website.getText().toString().trim()).matches())
                {
                    return true;
                }
                else
                {
                    snackbar= Snackbar
                            .make(fullLayout, "Account website url field is invalid.", Snackbar.LENGTH_LONG);
                    snackbar.show();
                    return false;
                }

            }

        }
        catch(Exception e)
        {
            return result;
        }
        return result;
    }
    /**
     * s is the JSON body built by setUpDataToSendToServer, and id is the local row id used to
     * update both the pending record and the account row once the server answers.
     */
    private void uploadData(final String s, final int id)
    {
        AsyncTask<Void, Void, String> request_post_infocapture = new AsyncTask<Void, Void, String>()
        {
            @Override
            protected String doInBackground(Void... params)
            {
                // Stays "FALSE" unless the server returns HTTP 200 with a JSON "result" field, so
                // both network errors and non-200 codes end up on the same path.
                String returnStatus="FALSE";
                // A fresh client is made per upload, and its connections are shut down in finally
                // whether or not execute succeeds.
                HttpClient client = new DefaultHttpClient();
                try {
                    HttpPost httpPost = new HttpPost("https://apps.company.example/infocapture/add_accounts/upload");
                    StringEntity stringEntity = new StringEntity(s, "UTF-8");
                    stringEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                    httpPost.setEntity(stringEntity);
                    httpPost.setHeader("X-CSRF-Token",token);
                    httpPost.setHeader("Cookie",cookie);
                    HttpResponse httpResponse = client.execute(httpPost);
                    String responseBody = EntityUtils.toString(httpResponse.getEntity()).trim();
                    System.out.println("Response message: "+responseBody);
                    String statusCode = String.valueOf(httpResponse.getStatusLine().getStatusCode());
                    if(statusCode.equalsIgnoreCase("200"))
                    {
                        System.out.println("Response message: "+responseBody);
                        JSONObject jsonObject = new JSONObject(responseBody);
                        returnStatus=jsonObject.getString("result").toString();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Upload failures are reported to the analytics tracker as non-fatal
                    // exceptions.
                    tracker.send(new HitBuilders.ExceptionBuilder()
                            .setDescription(new StandardExceptionParser(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e))
                            .setFatal(false)
                            .build());
                }
                finally
                {
                    client.getConnectionManager().shutdown();
                }

                return returnStatus;
            }

            @Override
            protected void onPostExecute(String status)
            {
                try
                {
                    // A result of "1" deletes the pending record and sets the account status to
                    // "0". A result of "2" keeps the pending record with status "2" and sets the
                    // account status to "1". Any other value leaves both unchanged, so the pending
                    // record stays queued.
                    if(!status.equalsIgnoreCase("FALSE"))
                    {
                        if(status.equals("1"))
                        {
                            infogeonDatabaseHandler.deletePendingAccountData(String.valueOf(id));
                            infogeonDatabaseHandler.updateAccountUploadStatus(String.valueOf(id),"0");
                        }
                        else if(status.equals("2"))
                        {
                            infogeonDatabaseHandler.updatePendingAccountUploadStatus(String.valueOf(id),"2");
                            infogeonDatabaseHandler.updateAccountUploadStatus(String.valueOf(id),"1");
                        }
                    }
                }
                catch (Exception e)
                {
                    // Database errors while recording the outcome are dropped, leaving the
                    // previous statuses in place.
                    return;
                }
            }
        };
        request_post_infocapture.execute(null, null, null);
    }
    /**
     * Builds a body shaped like
     * {"data":{"account_name":"A1","customer_id":"","master_account_name":"",...,"guid":...}} from
     * the trimmed fields. It then saves the body as a pending record with upload_status "0" before
     * checking connectivity, so an offline submission stays queued for a later send.
     */
    private void setUpDataToSendToServer(long id)
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("account_name",ed_account_name.getText().toString().trim());
            json.put("customer_id",ed_customer_id.getText().toString().trim());
            json.put("master_account_name",ed_master_name.getText().toString().trim());
            json.put("email",ed_email.getText().toString().trim());
            json.put("contact_no",ed_contact_no.getText().toString().trim());
            json.put("website",ed_website.getText().toString().trim());
            json.put("guid",guid);
            JSONObject jsonObject  = new JSONObject();
            jsonObject.put("data",json);
            AccountPendingBean accountPendingBean = new AccountPendingBean();
            accountPendingBean.setAcc_name(ed_account_name.getText().toString().trim());
            accountPendingBean.setJson(jsonObject.toString());
            // Gives the pending record the same id as the account row, so uploadData's status
            // updates reach both.
            accountPendingBean.setId((int)id);
            accountPendingBean.setTime(InfogeonUtil.getUnixTime());
            accountPendingBean.setUpload_status("0");
            accountPendingBean.setGuid(guid);
            infogeonDatabaseHandler.insertAccountPendingData(accountPendingBean);
            if(InfogeonUtil.isOnline(AddAccountsActivity.this))
            {
                uploadData(jsonObject.toString(),(int)id);
                // The success toast is shown as soon as the upload starts, before the server has
                // replied.
                InfogeonUtil.showCustomToast(AddAccountsActivity.this,"You have successfully added account.","Success");
                finish();
            }
            else
            {
                InfogeonUtil.showCustomToast(AddAccountsActivity.this,"Hi! Looks like you are not connected. We will send it to the server the next time you connect.","No internet");
                finish();
            }

        }
        catch (Exception e)
        {
            // On failure the activity stays open and the button is re-enabled so the user can
            // submit again.
            submitButton.setEnabled(true);
            e.printStackTrace();
            tracker.send(new HitBuilders.ExceptionBuilder()
                    .setDescription(new StandardExceptionParser(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e))
                    .setFatal(false)
                    .build());
        }
    }

    /**
     * Wraps the form in a one-item list of AccountsDetailsBean; fields the form lacks are filled
     * with "" or "0", and the account status starts at "0". The row id returned by
     * insertAccountsData becomes the key for the pending record and the later status updates.
     */
    private void setUpAccountsDataToSend() {
        try {
            List<String> guidsList = infogeonDatabaseHandler.getAllAccountsGuids();
            AccountsDetailsBean accountsDetailsBean;
            List<AccountsDetailsBean> accListBeans = new ArrayList<AccountsDetailsBean>();
            accountsDetailsBean = new AccountsDetailsBean();
            accountsDetailsBean.setAccount_name(ed_account_name.getText().toString().trim());
            accountsDetailsBean.setAccount_email(ed_email.getText().toString().trim());
            accountsDetailsBean.setAccount_contact(ed_contact_no.getText().toString().trim());
            accountsDetailsBean.setAccount_cust_id(ed_customer_id.getText().toString().trim());
            accountsDetailsBean.setAccount_master_name(ed_master_name.getText().toString().trim());
            accountsDetailsBean.setAccount_website(ed_website.getText().toString().trim());
            accountsDetailsBean.setAccount_logo_url("");
            accountsDetailsBean.setAccount_address_id("0");
            accountsDetailsBean.setAccount_fb_url("");
            accountsDetailsBean.setAccount_linkedin_url("");
            accountsDetailsBean.setAccount_twitter_url("");
            accountsDetailsBean.setAccount_status("0");
            accountsDetailsBean.setGuid(guid);
            accountsDetailsBean.setAccount_address_one("");
            accountsDetailsBean.setAccount_address_two("");
            accountsDetailsBean.setAccount_city("0");
            accountsDetailsBean.setAccount_state("0");
            accountsDetailsBean.setAccount_country("0");
            accountsDetailsBean.setAccount_latLng("");
            accountsDetailsBean.setAccount_address_id("0");
            accListBeans.add(accountsDetailsBean);
            long id = infogeonDatabaseHandler.insertAccountsData(accListBeans, guidsList);
            setUpDataToSendToServer(id);
        }
        catch (Exception e)
        {
            submitButton.setEnabled(true);
            e.printStackTrace();
            tracker.send(new HitBuilders.ExceptionBuilder()
                    .setDescription(new StandardExceptionParser(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e))
                    .setFatal(false)
                    .build());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the up/home arrow is handled; every item reports as consumed by returning true.
        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Leaves with a slide-out animation and no enter animation for the revealed screen.
        overridePendingTransition(0, R.anim.right_out_left_in_details);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        // No menu is inflated, so the action bar shows no overflow items.
        return true;

    }
    RelativeLayout fullLayout;
    /**
     * Form fields bound in onCreate; the trimmed text is read again at validation, save and
     * JSON-building time.
     */
    CustomFontEditTextView ed_account_name,ed_customer_id,
            ed_master_name,ed_website,ed_email,ed_contact_no;
    ImageView im_account_id,im_master_id,im_back;
    private Snackbar snackbar;
    private String cookie,token,guid;
    Tracker tracker;
    Button submitButton;
    /**
     * Elapsed-realtime milliseconds of the last accepted submit tap; starting at 0 lets the first
     * tap through the one-second guard.
     */
    private long mLastClickTime = 0;
    InfogeonDatabaseHandler infogeonDatabaseHandler;
}
