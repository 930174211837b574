package garmevo.infogeonlib.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * User profile screen.
 * No content of its own yet: the screen shows only its label.
 */
public class ProfileActivityTab extends AppCompatActivity {
}
