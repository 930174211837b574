package garmevo.infogeonlib.CustomFonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The module's TextView. It sets no font (none is named) and never wraps its text in spans, so
 * getText() after setText(String) still equals that String.
 */
public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
