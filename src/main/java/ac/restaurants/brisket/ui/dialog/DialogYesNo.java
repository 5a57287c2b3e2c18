/*
 * Shows a confirm dialog with a message and OK and cancel buttons. OK closes it and then acts by a
 * type code: it opens the change-password screen, places a cash-on-delivery order, calls a
 * registered callback, or with -1 finishes the activity. Placing an order shows a loading dialog
 * and posts the request with the user token and the app language. On HTTP 200 it reloads data
 * through MainActivity.getList, resets the stored grand price to 0 and shows a thank-you warning
 * of type 7001, which returns to the home fragment when confirmed.
 */
package ac.restaurants.brisket.ui.dialog;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.request.ReqPaymentMethod;
import ac.restaurants.brisket.model.request.ReqPlaceOrder;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.ui.fragments.ChangePasswordFragment;
import ac.restaurants.brisket.utility.FragmentHelper;
import ac.restaurants.brisket.utility.MyApplication;
import ac.restaurants.brisket.utility.PrefManager;
import ac.restaurants.brisket.utility.TextViewCustom;
import ac.restaurants.brisket.utility.Utility;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * dialog yes or not
 */
public class DialogYesNo extends Dialog {

    AppCompatActivity activity;
    private String errString;
    private int type;
    private OnOkClick onOkClick;
    /**
     * Custom button labels; while they are empty, the layout's own texts stay.
     */
    private String yes_btn = "";
    private String no_btn = "";

    public DialogYesNo(AppCompatActivity activity, String errString, int type) {
        super(activity);
        this.errString = errString;
        this.type = type;
        this.activity = activity;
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
        TextViewCustom txtTitle = findViewById(R.id.txt_warning_yes_no);
        txtTitle.setText(errString);
        TextViewCustom btnOk = findViewById(R.id.dialog_yes_no_btn_ok);
        TextViewCustom btnCancel = findViewById(R.id.dialog_yes_no_btn_cancel);
        if (!yes_btn.isEmpty())
            btnOk.setText(yes_btn);
        if (!no_btn.isEmpty())
            btnCancel.setText(no_btn);
        btnOk.setOnClickListener(v -> {
            dismiss();
            // -1 finishes the activity; any other code not listed in the switch only dismisses the
            // dialog.
            if (type != -1) {
                switch (type) {
                    case 6:
                        new FragmentHelper().addFragment(activity, new ChangePasswordFragment(), "change_password_fragment");
                        break;
                    // The dialog is already dismissed here, so order progress is shown by the
                    // loading dialog in placeOrder.
                    case 956647:
                        placeOrder();
                        break;
                    // Without a listener, the OK button for this code only closes the dialog.
                    case 9009:
                        if (onOkClick != null) {
                            onOkClick.onOkClick();
                        }
                        break;
                }
            } else
                activity.finish();
        });
        btnCancel.setOnClickListener(v -> dismiss());
    }

    private void placeOrder() {
        MyApplication myApp = ((MyApplication) activity.getApplicationContext());
        // dialog loading
        DialogLoading dialogLoading = new DialogLoading(activity);
        dialogLoading.show();
        ReqPlaceOrder reqPlaceOrder = new ReqPlaceOrder();
        ReqPaymentMethod itemReqPaymentMethod = new ReqPaymentMethod();
        // Payment is always sent as cash on delivery.
        itemReqPaymentMethod.setMethod("cashondelivery");
        reqPlaceOrder.setPaymentMethod(itemReqPaymentMethod);
        // Authenticated with the user token held by MyApplication, not the admin token used for
        // search.
        ApiInterface mService = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        Call<ResponseBody> call = mService.PlaceOrder(new PrefManager().getAppLanguage(activity), reqPlaceOrder);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                dialogLoading.dismiss();
                // Only exactly 200 counts as success; any other status, including other 2xx codes,
                // shows the select-date-and-location warning.
                if (response.code() == 200) {
                    MainActivity.getList(activity, myApp.getUserToken());
                    // Type 7001 makes the warning's OK button clear the fragment stack and show
                    // the home fragment.
                    new DialogWarning(activity, activity.getString(R.string.thank_order), 7001).show();
                    // Resets the stored total to "0" after a successful order.
                    new PrefManager().setGrandPrice(activity, "0");
                } else {
                    // Built without a type, so its OK button only closes it.
                    new DialogWarning(activity, activity.getString(R.string.lbl_select_date_location)).show();
                }
                Log.d("ergepoejrpogjpeor", "" + response.code());
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // On a network failure, the loading dialog is closed and the error message is
                // shown in an alert.
                dialogLoading.dismiss();
                Utility.alertDialog(activity, t.getMessage(), false);
                Log.d("ergepoejrpogjpeor", String.valueOf(t.getMessage()));

            }
        });
    }

    public interface OnOkClick {
        void onOkClick();
    }
}
