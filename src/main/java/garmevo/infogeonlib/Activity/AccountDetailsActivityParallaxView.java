package garmevo.infogeonlib.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Account details screen, opened from the home screen with the String extra "guid".
 * No content of its own yet: the screen shows only its label.
 */
public class AccountDetailsActivityParallaxView extends AppCompatActivity {
}
