package garmevo.infogeonlib.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Full lead list, opened from the home screen with the String extra "filter" ("hotleads").
 * No content of its own yet: the screen shows only its label.
 */
public class MoreLeadsActivity extends AppCompatActivity {
}
