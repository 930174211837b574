package garmevo.infogeonlib.CustomFonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The module's EditText. It sets no font (none is named).
 */
public class CustomFontEditTextView extends EditText {

    public CustomFontEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFontEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
