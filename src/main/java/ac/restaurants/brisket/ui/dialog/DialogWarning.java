/*
 * Shows a one-button warning with a message. After closing, the button acts on an integer type
 * code: opening login with a cleared task, returning to the home fragment, going back, finishing
 * the activity, calling a registered callback, or restarting the app. The codes are checked in a
 * fixed if-else order, so the first matching branch wins. Cancel-on-outside-touch follows the
 * cancelable flag.
 */
package ac.restaurants.brisket.ui.dialog;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.ui.activities.LoginSignupActivity;
import ac.restaurants.brisket.ui.fragments.HomeFragment;
import ac.restaurants.brisket.ui.fragments.ProductDetailFragment;
import ac.restaurants.brisket.utility.Constants;
import ac.restaurants.brisket.utility.FragmentHelper;
import ac.restaurants.brisket.utility.TextViewCustom;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.ImageView;

/**
 * dialog warning with message
 */
public class DialogWarning extends Dialog {

    private AppCompatActivity activity;
    private TextViewCustom txtTitle;
    private ImageView ivDialogue;
    private String errString = "";
    /**
     * The default of -1 matches none of the literal codes checked in the click handler.
     */
    private int type = -1;
    private TextViewCustom yes_button;
    private OnOkClick onOkClick;
    private boolean cancelable = true;

    /**
     * Leaves activity null; with the default type, none of the literal-coded branches run.
     */
    public DialogWarning(Context context) {
        super(context);
    }

    public DialogWarning(AppCompatActivity activity, String errString) {
        super(activity);
        this.activity = activity;
        this.errString = errString;
    }

    public DialogWarning(AppCompatActivity activity, String errString, int type) {
        super(activity);
        this.activity = activity;
        this.errString = errString;
        this.type = type;
    }

    public DialogWarning(AppCompatActivity activity, String errString, int type, boolean cancelable) {
        super(activity);
        this.activity = activity;
        this.errString = errString;
        this.type = type;
        this.cancelable = cancelable;
    }

    /**
     * Used only by the Constants.OPENING_HOUR branch; if it is never set, that button just closes
     * the dialog.
     */
    public void setOnOkClick(OnOkClick onOkClick) {
        this.onOkClick = onOkClick;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_warning);
        // With the shorter constructors this stays true, so a tap outside closes the dialog
        // without running any type action.
        setCanceledOnTouchOutside(cancelable);
        yes_button = findViewById(R.id.btnokWarning);
        ivDialogue = findViewById(R.id.ivDialogue);
        txtTitle = findViewById(R.id.txt_warning);
        txtTitle.setText(errString);

        // Type 10 relabels the button as a retry, matching its restart action below.
        if (type == 10) {
            yes_button.setText(activity.getString(R.string.tryagain));
        }

        yes_button.setOnClickListener(v -> {
            // Dismissed first, so the dialog is gone before any navigation or restart begins.
            dismiss();
            if (type == 6) {
                Intent intent = new Intent(activity, LoginSignupActivity.class);
                // Sets the shared static flag on ProductDetailFragment before the task is cleared
                // and login opens.
                ProductDetailFragment.mFirstItemOnCart = true;
                // NEW_TASK with CLEAR_TASK drops the existing activities in the task, so back does
                // not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            } else if (type == 7001) {
                new FragmentHelper().fragmentRemoveAllThenReplace(activity, new HomeFragment(),
                        "home_fragment");
            } else if (type == Constants.NOT_USER) {

                activity.startActivity(new Intent(activity, LoginSignupActivity.class));
                // finishAffinity closes this activity and those below it in the task, leaving the
                // login screen started just before.
                activity.finishAffinity();
            } else if (type == 0) {
                activity.onBackPressed();
            } else if (type == 1005) {
                // Guards the Context-only constructor, where activity is null.
                if (activity != null)
                    activity.finish();
            } else if (type == Constants.OPENING_HOUR) {
                if (onOkClick != null)
                    onOkClick.onOkClick();
            } else if (type == 10) {
                // restart the app from its launch activity
                Intent mStartActivity = activity.getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
                // Relaunches the app's launch activity in a fresh task, then kills the process so
                // the app starts from a new process.
                mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(mStartActivity);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    public interface OnOkClick {
        void onOkClick();
    }
}
