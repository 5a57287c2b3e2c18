/*
 * Static helpers shared by the screens: one app-wide loading dialog held in a static field,
 * warning and image popup dialogs built from layouts, and small checks for network, blank strings
 * and tablet size. showProgress closes any earlier loading dialog before showing a new one, and
 * cancelProgress also works when none is open, so calls need not be strictly paired. Both warning
 * methods and nointernetAlertDialog go through alertDialogwithCallBack, so a change there affects
 * every warning dialog.
 */
package ac.restaurants.brisket.utility;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.ui.dialog.DialogLoading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Dialogs, the shared progress indicator and small checks used across the screens.
 */
public class Utility {

    /**
     * The one progress dialog of the app; showProgress replaces it, cancelProgress closes it.
     */
    private static Dialog progressDialog;

    /**
     * Action run after the warning dialog's OK button has already closed the dialog.
     */
    public interface DialogCallBack {
        void onOkClick();
    }

    public static void showProgress(Activity activity) {
        // Closing first keeps at most one loading dialog on screen; otherwise the old one would
        // stay shown with no reference left to dismiss it.
        cancelProgress();
        progressDialog = new DialogLoading(activity);
        progressDialog.show();
    }

    public static void cancelProgress() {
        // The isShowing check skips dismissing a dialog that is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when nothing was showing, so a later call never touches a stale dialog.
        progressDialog = null;
    }

    /**
     * A warning dialog with the message and an OK button that closes it.
     */
    public static void alertDialog(Activity activity, String msg, boolean cancelable) {
        // An empty callback makes OK only close the dialog.
        alertDialogwithCallBack(activity, msg, cancelable, () -> {
        });
    }

    /**
     * A warning dialog whose OK button closes it and then calls the callback.
     */
    public static void alertDialogwithCallBack(Activity activity, String msg, boolean cancelable, DialogCallBack callBack) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_warning);
        // cancelable controls both back-key and outside-touch dismissal; with false, only the OK
        // button closes the dialog.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        TextViewCustom txtWarning = dialog.findViewById(R.id.txt_warning);
        TextViewCustom btnOk = dialog.findViewById(R.id.btnokWarning);
        txtWarning.setText(msg);
        btnOk.setOnClickListener(v -> {
            // Dismissing before the callback means a callback that opens another dialog or screen
            // starts with this one gone.
            dialog.dismiss();
            callBack.onOkClick();
        });
        dialog.show();
    }

    public static void nointernetAlertDialog(Activity activity, String msg, boolean cancelable, DialogCallBack callBack) {
        // Behaves exactly like alertDialogwithCallBack.
        alertDialogwithCallBack(activity, msg, cancelable, callBack);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the result is null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void displayMessage(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * True for null, empty or the text "null".
     */
    public static boolean isStringNull(String value) {
        // trim makes whitespace-only text count as empty; for example " NULL " returns true and
        // "0" returns false.
        return value == null || value.trim().isEmpty() || value.trim().equalsIgnoreCase("null");
    }

    public static boolean isValueNull(Object value) {
        return value == null;
    }

    public static boolean isTablet(Context context) {
        // Uses the smallest side, so a phone in landscape is still not a tablet; 600dp or more
        // counts as a tablet.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * A spinning circle to show while an image loads.
     */
    public static Drawable getCircularProgressDrawable(Context context) {
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        // The drawable is started before it is returned, so it already spins when used as a
        // placeholder; each call makes a new one.
        circularProgressDrawable.start();
        return circularProgressDrawable;
    }

    /**
     * Shows the image at the URL (the store's announcement) with a close button.
     */
    public static void PopupDialog(Activity activity, String url, boolean cancelable) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_popup);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        ImageView ivPopup = dialog.findViewById(R.id.ivPopup);
        // The spinner shows until the image arrives; if loading fails, the app logo is shown
        // instead.
        Glide.with(activity)
                .load(url)
                .apply(new RequestOptions().error(R.mipmap.navigation_logo))
                .placeholder(getCircularProgressDrawable(activity))
                .into(ivPopup);
        // The close icon always dismisses, even when cancelable is false.
        dialog.findViewById(R.id.ivPopupClose).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
