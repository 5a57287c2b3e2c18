/*
 * Text view used by layouts and dialogs that adds nothing to the AppCompat text view it extends.
 */
package ac.restaurants.brisket.utility;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The app's regular text view.
 */
public class TextViewCustom extends AppCompatTextView {

    public TextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
