/*
 * Shows a call-or-cancel dialog over the given activity. Tapping call closes it and opens the
 * phone dialer filled with the store number saved in preferences, or shows a not-found message
 * when none is stored. Cancel only closes the dialog.
 */
package ac.restaurants.brisket.ui.dialog;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.utility.PrefManager;
import ac.restaurants.brisket.utility.TextViewCustom;
import ac.restaurants.brisket.utility.Utility;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

/**
 * Dialog for phone with store
 */
public class DialogCall extends Dialog {

    private AppCompatActivity activity;

    public DialogCall(AppCompatActivity activity) {
        super(activity);
        // Kept so the click handler can read preferences, start the dialer and show messages after
        // the constructor returns.
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_call);
        setCanceledOnTouchOutside(true);
        // Called after setCanceledOnTouchOutside, so the back key does not cancel the dialog.
        setCancelable(false);
        TextViewCustom mTextViewCall = findViewById(R.id.dialog_call_call);
        TextViewCustom mTextViewCancel = findViewById(R.id.dialog_call_cancel);
        mTextViewCall.setOnClickListener(v -> {
            dismiss();
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            String mPhone = new PrefManager().getStorePhone(activity);
            // Null and empty numbers both go to the message branch, so the dialer is not opened
            // with a bare tel: URI.
            if (mPhone != null && !mPhone.isEmpty()) {
                intent.setData(Uri.parse("tel:" + mPhone));
                activity.startActivity(intent);
            } else
                Utility.displayMessage(activity, activity.getString(R.string.store_phone_not_found));
        });
        mTextViewCancel.setOnClickListener(v -> dismiss());
    }
}
