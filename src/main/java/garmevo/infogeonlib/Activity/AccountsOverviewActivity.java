package garmevo.infogeonlib.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Account overview screen. AddAccountsActivity sets accountClicked when a valid account is
 * submitted.
 */
public class AccountsOverviewActivity extends AppCompatActivity {

    public static boolean accountClicked;
}
