package ac.restaurants.brisket.ui.dialog;

import ac.restaurants.brisket.R;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

/**
 * A spinner shown over the screen while a request runs; it cannot be cancelled by the user.
 */
public class DialogLoading extends Dialog {

    /**
     * The dialog is tied to this activity's window.
     */
    public DialogLoading(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the layout's spinner visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
    }
}
