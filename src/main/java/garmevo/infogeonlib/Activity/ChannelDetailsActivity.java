package garmevo.infogeonlib.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Channel details screen, opened from the home screen with the String extra "chid".
 * No content of its own yet: the screen shows only its label.
 */
public class ChannelDetailsActivity extends AppCompatActivity {
}
