/*
 * Logout confirmation whose yes button forwards to the listener given to setOnOkClick. The
 * listener must be set before yes is tapped, since onYes calls it without a null check.
 */
package ac.restaurants.brisket.utility;

import android.app.Activity;

/**
 * Asks whether to log out; yes answers through OnOkClick.
 */
public class DialogLogout extends DialogConfirm {

    private OnOkClick onOkClick;

    public DialogLogout(Activity activity, String message, String yes, String no) {
        super(activity, message, yes, no);
    }

    public void setOnOkClick(OnOkClick onOkClick) {
        this.onOkClick = onOkClick;
    }

    @Override
    protected void onYes() {
        onOkClick.onOkClick();
    }

    public interface OnOkClick {
        void onOkClick();
    }
}
