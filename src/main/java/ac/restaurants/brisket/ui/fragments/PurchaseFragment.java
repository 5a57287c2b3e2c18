/*
 * Shows the order summary and takes the order by one of two paths. onCreateView shows only the
 * payment options that DeliveryFragment enabled. setData fills the address, date, time and terms
 * label from the arguments, and the totals from the stored shipping information. For a card,
 * callGetCheckoutId stores the checkout id and brand in static fields and opens the payment page;
 * later, callGetPaymentStatus checks the result and callPurchaseApi places the order with that
 * brand. The static fields link these steps across fragment instances, so a checkout must succeed
 * before the status check or the purchase can use them.
 */
package ac.restaurants.brisket.ui.fragments;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.request.GetCheckoutIDRequest;
import ac.restaurants.brisket.model.request.GetPaymentStatusRequest;
import ac.restaurants.brisket.model.request.PurchaseRequest;
import ac.restaurants.brisket.model.request.ReqPaymentMethod;
import ac.restaurants.brisket.model.response.GetCheckoutIdResponse;
import ac.restaurants.brisket.model.response.GetPaymentStatusResponse;
import ac.restaurants.brisket.model.response.ShippingInformationResponse;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.ui.dialog.DialogWarning;
import ac.restaurants.brisket.ui.dialog.DialogYesNo;
import ac.restaurants.brisket.utility.Constants;
import ac.restaurants.brisket.utility.FragmentHelper;
import ac.restaurants.brisket.utility.MyApplication;
import ac.restaurants.brisket.utility.MyHelper;
import ac.restaurants.brisket.utility.PrefManager;
import ac.restaurants.brisket.utility.TextViewCustom;
import ac.restaurants.brisket.utility.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The order summary (address, date, time and the totals of the last shipping information) with
 * the terms and the payment methods the store offered. Cash on delivery is confirmed and placed
 * through DialogYesNo; a card is paid on the gateway's page (WebviewPaymentFragmnent), whose
 * result comes back through MainActivity.onNewIntent to callGetPaymentStatus.
 */
public class PurchaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Static so the payment page fragment can read it after this fragment is replaced; it is set
     * only when a checkout request returns 200.
     */
    public static String checkoutId = "";
    /**
     * Brand of the last successful checkout, "VISA" or "MASTER", and empty until then. The status
     * check and the purchase call both read it.
     */
    public static String cardType = "";
    /**
     * Host activity, set in onAttach, which runs before onCreateView uses it.
     */
    Activity activity;
    View mView;
    MyApplication myApp;
    private AppCompatCheckBox cbTerms;
    private AppCompatRadioButton rbCashOnDelivery, rbVisa, rbMaster;
    private String termsUrl = "";
    /**
     * Base grand total as stored in the shipping information; it is shown formatted as the total
     * and sent unformatted as the checkout amount.
     */
    private String grandTotal;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_purchase, container, false);
        myApp = (MyApplication) activity.getApplicationContext();
        cbTerms = mView.findViewById(R.id.cbTerms);
        rbCashOnDelivery = mView.findViewById(R.id.rbCashOnDelivery);
        rbVisa = mView.findViewById(R.id.rbVisa);
        rbMaster = mView.findViewById(R.id.rbMaster);
        AppCompatButton btnConfirmOrder = mView.findViewById(R.id.btnConfirmOrder);
        btnConfirmOrder.setOnClickListener(this);
        mView.findViewById(R.id.txtTermsLink).setOnClickListener(this);
        // Each option appears only if its DeliveryFragment flag is set; with no flag set, no
        // option can be picked.
        rbCashOnDelivery.setVisibility(DeliveryFragment.isCOD ? View.VISIBLE : View.GONE);
        rbVisa.setVisibility(DeliveryFragment.isVisa ? View.VISIBLE : View.GONE);
        rbMaster.setVisibility(DeliveryFragment.isMaster ? View.VISIBLE : View.GONE);
        setData();
        return mView;
    }

    private void setData() {
        // The arguments are read without a null check, so the fragment must be created with them.
        Bundle bundle = getArguments();
        ((TextViewCustom) mView.findViewById(R.id.txtPurchaseAddress)).setText(bundle.getString(Constants.DELIVERY_ADDRESS_FOR_PURCHASE));
        ((TextViewCustom) mView.findViewById(R.id.txtPurchaseDate)).setText(bundle.getString(Constants.DELIVERY_DATE_FOR_PURCHASE));
        ((TextViewCustom) mView.findViewById(R.id.txtPurchaseTime)).setText(bundle.getString(Constants.DELIVERY_TIME_FOR_PURCHASE));
        // termsUrl keeps the link for the terms click in onClick.
        cbTerms.setText(bundle.getString("checkbox_name"));
        termsUrl = bundle.getString("terms_url");

        // Totals come from the shipping information saved in preferences, not from the arguments,
        // and each one is formatted by MyHelper.PriceFormatter for display.
        ShippingInformationResponse shippingInformationResponse = new PrefManager().getShippingInfoResponse(activity);
        grandTotal = shippingInformationResponse.getTotals().getBaseGrandTotal();
        ((TextViewCustom) mView.findViewById(R.id.txtPurchaseSubtotal)).setText(MyHelper.PriceFormatter(shippingInformationResponse.getTotals().getSubtotal(), activity));
        ((TextViewCustom) mView.findViewById(R.id.txtPurchaseDeliveryCharge)).setText(MyHelper.PriceFormatter(shippingInformationResponse.getTotals().getShippingAmount(), activity));
        ((TextViewCustom) mView.findViewById(R.id.txtPurchaseTotal)).setText(MyHelper.PriceFormatter(grandTotal, activity));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtTermsLink:
                // Hands the terms link to any app that can view it; termsUrl is whatever setData
                // read.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(termsUrl)));
                break;
            case R.id.btnConfirmOrder:
                // The terms box is checked first; then the first checked option, in the order
                // cash, Visa, Master, decides the path.
                if (!cbTerms.isChecked()) {
                    Utility.displayMessage(activity, getString(R.string.please_accept_the_terms));
                } else if (rbCashOnDelivery.isChecked()) {
                    // Cash on delivery sends no request here; the order waits on the yes/no
                    // dialog, which is opened with the code 956647.
                    new DialogYesNo((AppCompatActivity) activity, getString(R.string.are_you_sure_you_want_to_place_the_order), 956647).show();
                } else if (rbVisa.isChecked()) {
                    callGetCheckoutId("VISA");
                } else if (rbMaster.isChecked()) {
                    callGetCheckoutId("MASTER");
                } else {
                    Utility.displayMessage(activity, getString(R.string.please_select_a_payment_method));
                }
                break;
        }
    }

    /**
     * Opens the gateway's page for a new checkout of the grand total with the card brand.
     */
    private void callGetCheckoutId(String brand) {
        // The progress shown here is cancelled in both callbacks before any dialog appears.
        Utility.showProgress(activity);
        GetCheckoutIDRequest request = new GetCheckoutIDRequest();
        request.setAmount(grandTotal);
        request.setBrand(brand);
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        apiInterface.callGetCheckoutId(new PrefManager().getAppLanguage(activity), request).enqueue(new Callback<GetCheckoutIdResponse>() {
            @Override
            public void onResponse(@NonNull Call<GetCheckoutIdResponse> call, @NonNull Response<GetCheckoutIdResponse> response) {
                Utility.cancelProgress();
                if (response.code() == 200) {
                    // Both values are stored only on success, so a failed attempt leaves the
                    // previous checkout's id and brand in place.
                    checkoutId = response.body().getId();
                    cardType = brand;
                    // The payment page reads checkoutId when it builds its URL, so the id must be
                    // stored before this replace.
                    new FragmentHelper().fragmentReplacer(getActivity(), new WebviewPaymentFragmnent(), "webview_payment_fragment");
                } else {
                    // Any code other than 200 counts as a failure, with no detail taken from the
                    // body.
                    Utility.alertDialog(activity, activity.getString(R.string.msg_payment_failed), false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetCheckoutIdResponse> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                // A network or parsing error shows its own message.
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }

    /**
     * Asks the gateway (through the store) whether the checkout was paid; a paid one places the
     * order, anything else shows the failure.
     */
    public void callGetPaymentStatus(String checkoutId) {
        Utility.showProgress(activity);
        // Unlike the checkout and purchase calls, the status check is sent with the admin token.
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
        // The brand sent is cardType from the last successful checkout, while the id comes from
        // the caller.
        apiInterface.callGetPaymentStatus(new PrefManager().getAppLanguage(activity), new GetPaymentStatusRequest(cardType, checkoutId)).enqueue(new Callback<GetPaymentStatusResponse>() {
            @Override
            public void onResponse(@NonNull Call<GetPaymentStatusResponse> call, @NonNull Response<GetPaymentStatusResponse> response) {
                Utility.cancelProgress();
                // The gateway's result codes of a successful payment.
                if (response.code() == 200 && response.body().getCode().matches("^(000\\.000\\.|000\\.100\\.1|000\\.[36]).*")) {
                    // The pattern needs the code to start with "000.000.", "000.100.1", "000.3" or
                    // "000.6". For example, "000.100.110" passes by the second branch, while
                    // "000.200.000" fails.
                    callPurchaseApi(checkoutId);
                } else {
                    Utility.alertDialog(activity, activity.getString(R.string.msg_payment_failed), false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetPaymentStatusResponse> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }

    private void callPurchaseApi(String checkoutId) {
        // Places the card order once the payment is confirmed, naming the method from cardType and
        // passing the id of the paid checkout.
        Utility.showProgress(activity);
        ReqPaymentMethod paymentMethod = new ReqPaymentMethod();
        // Any cardType other than "VISA" yields the Master method, including an empty one.
        paymentMethod.setMethod(cardType.equals("VISA") ? "HyperPay_Visa" : "HyperPay_Master");
        PurchaseRequest purchaseRequest = new PurchaseRequest();
        purchaseRequest.setPaymentMethod(paymentMethod);
        purchaseRequest.setCheckoutId(checkoutId);
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        apiInterface.callPurchaseApi(purchaseRequest, new PrefManager().getAppLanguage(activity)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                Utility.cancelProgress();
                if (response.code() == 200) {
                    // On success, the list is reloaded through MainActivity, the thank-you dialog
                    // is shown with code 7001, and the stored grand price is reset to "0".
                    MainActivity.getList(activity, myApp.getUserToken());
                    new DialogWarning((AppCompatActivity) activity, activity.getString(R.string.thank_order), 7001).show();
                    new PrefManager().setGrandPrice(activity, "0");
                } else {
                    // As with the other calls, only a 200 counts as placed.
                    Utility.alertDialog(activity, activity.getString(R.string.msg_payment_failed), false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }

    @Override
    public void onStart() {
        // Reports this screen's tag to MainActivity, so the host must be a MainActivity.
        super.onStart();
        ((MainActivity) activity).setCurrentTopFragment("purchase_fragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The casts elsewhere in this class expect this to be an AppCompatActivity and a
        // MainActivity.
        activity = (Activity) context;
    }
}
