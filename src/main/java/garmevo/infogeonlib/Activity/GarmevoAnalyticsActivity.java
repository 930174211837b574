package garmevo.infogeonlib.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Analytics screen.
 * No content of its own yet: the screen shows only its label.
 */
public class GarmevoAnalyticsActivity extends AppCompatActivity {
}
