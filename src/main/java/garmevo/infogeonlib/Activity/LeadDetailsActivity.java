package garmevo.infogeonlib.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lead details screen, opened from the home screen with the String extra "leadId".
 * No content of its own yet: the screen shows only its label.
 */
public class LeadDetailsActivity extends AppCompatActivity {
}
