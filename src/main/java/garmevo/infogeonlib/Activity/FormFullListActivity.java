package garmevo.infogeonlib.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Full form list screen.
 * No content of its own yet: the screen shows only its label.
 */
public class FormFullListActivity extends AppCompatActivity {
}
