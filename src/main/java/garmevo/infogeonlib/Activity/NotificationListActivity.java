package garmevo.infogeonlib.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Notification list screen.
 * No content of its own yet: the screen shows only its label.
 */
public class NotificationListActivity extends AppCompatActivity {
}
