package ac.restaurants.brisket.utility;

import ac.restaurants.brisket.R;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

/**
 * Asks whether to log out; yes answers through OnOkClick.
 */
public class DialogLogout extends Dialog {

    private String message;
    private String yes;
    private String no;
    private OnOkClick onOkClick;

    public DialogLogout(Activity activity, String message, String yes, String no) {
        super(activity);
        this.message = message;
        this.yes = yes;
        this.no = no;
    }

    public void setOnOkClick(OnOkClick onOkClick) {
        this.onOkClick = onOkClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_yes_no);
        setCanceledOnTouchOutside(true);
        TextViewCustom txtMessage = findViewById(R.id.txt_warning_yes_no);
        TextViewCustom btnYes = findViewById(R.id.dialog_yes_no_btn_ok);
        TextViewCustom btnNo = findViewById(R.id.dialog_yes_no_btn_cancel);
        txtMessage.setText(message);
        btnYes.setText(yes);
        btnNo.setText(no);
        btnYes.setOnClickListener(v -> {
            dismiss();
            if (onOkClick != null)
                onOkClick.onOkClick();
        });
        btnNo.setOnClickListener(v -> dismiss());
    }

    public interface OnOkClick {
        void onOkClick();
    }
}
