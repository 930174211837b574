package garmevo.infogeonlib.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * On-demand form screen with branching rules, opened with the form extras the home screen puts.
 * No content of its own yet: the screen shows only its label.
 */
public class OnDemandFromBranchActivity extends AppCompatActivity {
}
