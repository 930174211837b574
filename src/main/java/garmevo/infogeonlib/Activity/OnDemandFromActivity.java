package garmevo.infogeonlib.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * On-demand form screen (form code "0"), opened with the form extras the home screen puts.
 * No content of its own yet: the screen shows only its label.
 */
public class OnDemandFromActivity extends AppCompatActivity {
}
