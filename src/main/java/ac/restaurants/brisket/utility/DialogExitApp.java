/*
 * Exit confirmation whose yes button forwards to the listener given to setOnOkClick. The listener
 * must be set before yes is tapped, since onYes calls it without a null check.
 */
package ac.restaurants.brisket.utility;

import android.app.Activity;

/**
 * Asks whether to close the app; yes answers through OnExitClick.
 */
public class DialogExitApp extends DialogConfirm {

    private OnExitClick onExitClick;

    public DialogExitApp(Activity activity, String message, String yes, String no) {
        super(activity, message, yes, no);
    }

    public void setOnOkClick(OnExitClick onExitClick) {
        this.onExitClick = onExitClick;
    }

    @Override
    protected void onYes() {
        onExitClick.onExitClick();
    }

    public interface OnExitClick {
        void onExitClick();
    }
}
