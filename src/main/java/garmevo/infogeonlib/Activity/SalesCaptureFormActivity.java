package garmevo.infogeonlib.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sales capture form screen (form code not "0"), opened with the home screen's form extras.
 * No content of its own yet: the screen shows only its label.
 */
public class SalesCaptureFormActivity extends AppCompatActivity {
}
