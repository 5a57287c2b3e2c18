/*
 * Text view that forces the bold style onto whatever typeface it starts with, whether built in
 * code or inflated from a layout.
 */
package ac.restaurants.brisket.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The app's bold text view (titles, prices).
 */
public class TextViewCustomBold extends AppCompatTextView {

    public TextViewCustomBold(Context context) {
        super(context);
        // getTypeface() keeps the inherited family, so only the style changes.
        setTypeface(getTypeface(), Typeface.BOLD);
    }

    public TextViewCustomBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
