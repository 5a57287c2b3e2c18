/*
 * An AppCompatEditText with only the constructor that layout inflation uses.
 */
package ac.restaurants.brisket.utility;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The app's edit text.
 */
public class EditTextCustom extends AppCompatEditText {

    public EditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
