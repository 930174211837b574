package garmevo.infogeonlib.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Full list of the latest modules.
 * No content of its own yet: the screen shows only its label.
 */
public class ModuleTopListActivity extends AppCompatActivity {
}
