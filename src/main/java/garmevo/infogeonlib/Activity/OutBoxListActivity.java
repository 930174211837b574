package garmevo.infogeonlib.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Outbox screen: the data waiting to be sent.
 * No content of its own yet: the screen shows only its label.
 */
public class OutBoxListActivity extends AppCompatActivity {
}
