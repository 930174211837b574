/*
 * Shows the names of the stored accounts in a plain list, with a button that opens
 * AddAccountsActivity. The list is built in onResume, not in onCreate, so an account added on the
 * other screen appears when the user comes back here.
 */
package garmevo.infogeonlib.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.R;

/**
 * Lists the stored account names, refreshed each time the screen resumes, with a button that
 * opens AddAccountsActivity.
 */
public class AccountsNewActivity extends AppCompatActivity {

    ListView accountsList;
    InfogeonDatabaseHandler infogeonDatabaseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts_new);

        infogeonDatabaseHandler = new InfogeonDatabaseHandler(this);
        accountsList = (ListView) findViewById(R.id.accounts_list);
        Button addAccount = (Button) findViewById(R.id.add_account_button);

        addAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountsNewActivity.this, AddAccountsActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate. A new adapter each
        // time means the list matches the database as it is when the screen comes to the front.
        accountsList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                infogeonDatabaseHandler.getAllAccountsName("")));
    }
}
