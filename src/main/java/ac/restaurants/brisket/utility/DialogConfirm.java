/*
 * Base for yes/no dialogs: a subclass passes the three texts to the constructor and supplies the
 * yes action in onYes. The layout is built only in onCreate, when the dialog is first shown, from
 * the texts held in the fields.
 */
package ac.restaurants.brisket.utility;

import ac.restaurants.brisket.R;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

/**
 * A question with yes and no buttons; yes closes it and calls onYes, no only closes it.
 */
public abstract class DialogConfirm extends Dialog {

    private String message;
    private String yes;
    private String no;

    public DialogConfirm(Activity activity, String message, String yes, String no) {
        super(activity);
        this.message = message;
        this.yes = yes;
        this.no = no;
    }

    protected abstract void onYes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the layout's own background show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_yes_no);
        setCanceledOnTouchOutside(true);
        TextViewCustom txtMessage = findViewById(R.id.txt_warning_yes_no);
        TextViewCustom btnYes = findViewById(R.id.dialog_yes_no_btn_ok);
        TextViewCustom btnNo = findViewById(R.id.dialog_yes_no_btn_cancel);
        txtMessage.setText(message);
        btnYes.setText(yes);
        btnNo.setText(no);
        // Dismiss runs before onYes; a touch outside the dialog or the no button closes it without
        // calling onYes.
        btnYes.setOnClickListener(v -> {
            dismiss();
            onYes();
        });
        btnNo.setOnClickListener(v -> dismiss());
    }
}
