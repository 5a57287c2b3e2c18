package ac.restaurants.brisket.ui.fragments;

import ac.restaurants.brisket.Interface.CallBackWithInteger;
import ac.restaurants.brisket.Interface.UpdateLocationCallBack;
import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.request.ReqAddress;
import ac.restaurants.brisket.model.response.PaymentMethod;
import ac.restaurants.brisket.model.response.ShippingInformationResponse;
import ac.restaurants.brisket.model.response.TermsAndConditionResponse;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.ui.adapters.PickupAdapter;
import ac.restaurants.brisket.ui.dialog.DialogWarning;
import ac.restaurants.brisket.utility.Constants;
import ac.restaurants.brisket.utility.CustomMapView;
import ac.restaurants.brisket.utility.FragmentHelper;
import ac.restaurants.brisket.utility.GPSTracker;
import ac.restaurants.brisket.utility.MyApplication;
import ac.restaurants.brisket.utility.MyHelper;
import ac.restaurants.brisket.utility.PrefManager;
import ac.restaurants.brisket.utility.TextViewCustom;
import ac.restaurants.brisket.utility.Utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.Toast;
import com.google.android.gms.maps.model.LatLng;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Chooses between delivery, share-location, pickup and dine-in, shows the delivery charge and
 * total from the shipping-information call, and passes the chosen details to PurchaseFragment.
 * isVisa, isMaster, isCOD and pickup are static, so their values outlive this instance and are
 * read across screens.
 */
public class DeliveryFragment extends Fragment implements View.OnClickListener, UpdateLocationCallBack, CallBackWithInteger, DialogWarning.OnOkClick {

    Activity activity;
    MyApplication mApp;
    private MyApplication myApp;
    /**
     * The payment flags are only ever set to true here, never reset, so a method offered by an
     * earlier response stays enabled after a later one.
     */
    public static boolean isVisa, isMaster, isCOD;
    public static boolean pickup;
    private GPSTracker gpsTracker;
    private CustomMapView mapView;
    private AppCompatRadioButton rbShareYourLocation, rbDeliverTo, rbPickUp, rbDinein;
    View viewShareYourLocationBg;
    Spinner spinnerArea;
    private AppCompatEditText edtDate, edtTime;
    private TextViewCustom txtDeliveryAddress, txtTotalValue;
    private TextViewCustom txtDeliveryChargeValue;
    private boolean isRegionAvailable, isOrderCanBePlaced;
    String firstname, lastname;
    String fullAddress;
    String timenew1;
    private Double lat;
    private Double lng;
    private String preparationTime;
    private String restaurantName;

    /**
     * Asks the server for shipping totals and payment methods and updates the charge and total
     * labels. Runs asynchronously, so isRegionAvailable and isOrderCanBePlaced change only after
     * the response arrives.
     */
    private void callGetShippingInformation(float[] distance, int flag) {
        Utility.showProgress(activity);
        String languageCode = new PrefManager().getAppLanguage(activity);
        ApiClient.createService(ApiInterface.class, myApp.getUserToken()).callGetShippingInformation(shippingInfoRequest(distance, flag), languageCode).enqueue(new Callback<ShippingInformationResponse>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull Call<ShippingInformationResponse> call, @NonNull Response<ShippingInformationResponse> response) {
                Log.d("Constraints", "onResponse: "+call.toString());
                // The activity check covers a response that arrives after the fragment has lost
                // its host, since the handlers below use it for strings and formatting.
                if (response.code() == 200 && activity != null) {
                    // Any 200 response marks the order as placeable, even when the body lacks a
                    // shipping amount or currency and the labels are left as they were.
                    isRegionAvailable = true;
                    isOrderCanBePlaced = true;
                    ShippingInformationResponse shippingInformationResponse = response.body();
                    if (getContext() != null) {
                        // The whole response is stored, not just the amounts, so later screens can
                        // read it from preferences.
                        new PrefManager().setShippingInfoResponse(activity, shippingInformationResponse);
                    }
                    // Both a non-empty shipping amount and a non-empty currency code are needed
                    // before any label or payment flag is touched.
                    if (shippingInformationResponse != null && shippingInformationResponse.getTotals().getShippingAmount() != null && !shippingInformationResponse.getTotals().getShippingAmount().isEmpty() && shippingInformationResponse.getTotals().getBaseCurrencyCode() != null && !shippingInformationResponse.getTotals().getBaseCurrencyCode().isEmpty()) {

                        if (String.valueOf(shippingInformationResponse.getTotals().getShippingAmount()) != null && String.valueOf(shippingInformationResponse.getTotals().getShippingAmount()).length() != 0) {

                            txtDeliveryChargeValue.setText(MyHelper.PriceFormatter(String.valueOf(shippingInformationResponse.getTotals().getShippingAmount()), (Activity) activity));
                        } else {
                            txtDeliveryChargeValue.setText("--");
                            txtTotalValue.setText(MyHelper.PriceFormatter(new PrefManager().getGrandPrice(activity), (Activity) activity));
                        }
                        // This always runs after the branch above, so the total is the server's
                        // base grand total and overrides the cart total set in the else branch.
                        txtTotalValue.setText(MyHelper.PriceFormatter(shippingInformationResponse.getTotals().getBaseGrandTotal(), (Activity) activity));
                        // Payment codes are matched case-insensitively. Unknown codes are ignored.
                        for (int paymentIdRem = 0; paymentIdRem < shippingInformationResponse.getPaymentMethods().size(); paymentIdRem++) {
                            if (shippingInformationResponse.getPaymentMethods().get(paymentIdRem).getCode().equalsIgnoreCase("cashondelivery")) {
                                isCOD = true;
                            } else if (shippingInformationResponse.getPaymentMethods().get(paymentIdRem).getCode().equalsIgnoreCase("HyperPay_Visa")) {
                                isVisa = true;
                            } else if (shippingInformationResponse.getPaymentMethods().get(paymentIdRem).getCode().equalsIgnoreCase("HyperPay_Master")) {
                                isMaster = true;
                            }
                        }
                    }
                } else {
                    // Any non-200 code blocks placing the order until a later successful call. The
                    // message is shown only when the HTTP status message is non-empty.
                    isOrderCanBePlaced = false;
                    isRegionAvailable = false;
                    if (response.message() != null && !response.message().isEmpty()) {
                        Utility.displayMessage(activity, activity.getString(R.string.unable_to_recognize_your_delivery_address));
                    }
                }
                // The progress indicator is dismissed on every response path, including when the
                // activity is gone.
                Utility.cancelProgress();
            }

            @Override
            public void onFailure(@NonNull Call<ShippingInformationResponse> call, @NonNull Throwable t) {
                // The progress indicator is dismissed before the activity check so it is not left
                // on screen when the fragment is detached.
                Utility.cancelProgress();
                Log.d("GetShippingInformation", "onFailure: ");
                if (activity != null) {
                    Utility.alertDialog(activity, t.getMessage(), false);
                }
            }
        });
    }


    /**
     * Date and time are required here only when CartFragment shows the delivery-time fields. The
     * order-placing check below always requires them.
     */
    private Boolean checkValidation() {
        if (CartFragment.isDeliveryTimeVisible) {
            if (Utility.isStringNull(edtDate.getText().toString().trim())) {
                Utility.displayMessage(activity, activity.getString(R.string.please_select_delivery_date));
                return false;
            } else if (Utility.isStringNull(edtTime.getText().toString().trim())) {
                Utility.displayMessage(activity, activity.getString(R.string.please_select_delivery_time));
                return false;
            }
        }
        return true;
    }

    /**
     * Checks run in this order and only the first failure is shown: date, time, a selected option,
     * then the two flags set by the shipping response.
     */
    private Boolean checkValidationForPlacingOrder() {
        if (Utility.isStringNull(edtDate.getText().toString().trim())) {
            Utility.displayMessage(activity, activity.getString(R.string.please_select_delivery_date));
            return false;
        } else if (Utility.isStringNull(edtTime.getText().toString().trim())) {
            Utility.displayMessage(activity, activity.getString(R.string.please_select_delivery_time));
            return false;
        } else if (!rbShareYourLocation.isChecked() && !rbDeliverTo.isChecked() && !rbPickUp.isChecked() && !rbDinein.isChecked()) {
            Utility.displayMessage(activity, activity.getString(R.string.please_select_location));
            return false;
        } else if (!isRegionAvailable) {
            Utility.displayMessage(activity, activity.getString(R.string.unable_to_recognize_your_delivery_address));
            return false;
        } else if (!isOrderCanBePlaced) {
            Utility.displayMessage(activity, activity.getString(R.string.unable_to_recognize_your_delivery_address));
            return false;
        }
        return true;
    }

    /**
     * Static, so it persists across instances. Once it is above zero, further place-order taps do
     * nothing until something else resets it.
     */
    public static int count_next = 0;

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edtDate:
                openDatePickerDialog();
                break;
            case R.id.edtTime:

                // A time cannot be picked before a date.
                if (Utility.isStringNull(edtDate.getText().toString().trim())) {
                    Utility.displayMessage(activity, activity.getString(R.string.please_select_delivery_date));
                } else {
                    openTimePickerDialog();
                }
                break;
            case R.id.btnPlaceOrder:

                // The "--" text marks that no shipping charge has been received for the current
                // option. Every option switch below resets it to this value.
                if (txtDeliveryChargeValue.getText().toString().equalsIgnoreCase("--")) {
                    Toast.makeText(mApp, getString(R.string.no_address_found), Toast.LENGTH_SHORT).show();
                } else {
                    // Only the first tap proceeds to the terms and the purchase screen
                    if (count_next == 0)
                    {
                        callTermsApi();
                        // The counter goes up even when callTermsApi finds no terms or validation
                        // fails, so a failed first tap also blocks later taps.
                        count_next = count_next + 1;
                    }

                }

                break;
            case R.id.imgRightArrow:
                onRightArrowClick();
                break;
            case R.id.rbDeliverTo:
            case R.id.txtDeliverTo:
            case R.id.viewBelowShareLocationBg:
                // Each option switch clears the charge and sets isOrderCanBePlaced to false, so an
                // order cannot go through on a charge from the previous option.
                pickup = false;
                txtDeliveryChargeValue.setText("--");
                txtTotalValue.setText(MyHelper.PriceFormatter(new PrefManager().getGrandPrice(activity), (Activity) activity));
                txtDeliveryAddress.setText(activity.getString(R.string.no_address_found));
                isOrderCanBePlaced = false;
                if (mapView.getVisibility() == View.VISIBLE) {
                    mapView.setVisibility(View.GONE);

                }

                onDeliverToClick();
                // The background is shrunk to the collapsed height, which differs by device class.
                // The share-location case expands it and shows the area spinner.
                ViewGroup.LayoutParams params5 = viewShareYourLocationBg.getLayoutParams();
                params5.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (Utility.isTablet(activity)) {
                    params5.height = (int) activity.getResources().getDimension(R.dimen._28sdp);
                } else {
                    params5.height = (int) activity.getResources().getDimension(R.dimen._40sdp);
                }
                viewShareYourLocationBg.setLayoutParams(params5);
                spinnerArea.setVisibility(View.GONE);

                break;
            case R.id.rbPickUp:
            case R.id.txtPickUp:
            case R.id.viewPickUp:

                pickup = true;
                txtDeliveryChargeValue.setText("--");
                // The option is saved before opening the pickup-location screen. WhichOption 0
                // requests pickup, and dine-in passes 1 to the same screen.
                new PrefManager().setSelectedOptionForDelivery(activity, Constants.PICK_UP);
                isOrderCanBePlaced = false;
                ViewGroup.LayoutParams params6 = viewShareYourLocationBg.getLayoutParams();
                params6.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (Utility.isTablet(activity)) {
                    params6.height = (int) activity.getResources().getDimension(R.dimen._28sdp);
                } else {
                    params6.height = (int) activity.getResources().getDimension(R.dimen._40sdp);
                }
                viewShareYourLocationBg.setLayoutParams(params6);
                spinnerArea.setVisibility(View.GONE);
                if (mapView.getVisibility() == View.VISIBLE) {
                    mapView.setVisibility(View.GONE);

                }
                Bundle bundleZ = new Bundle();
                bundleZ.putInt("WhichOption", 0);
                FragmentHelper fragmentHelperZ = new FragmentHelper();
                fragmentHelperZ.fragmentReplacerWithBundle(getActivity(), new PicupLocationscreen(), bundleZ, "delivery_fragment");
                break;
            case R.id.rbShareYourLocation:
            case R.id.txtShareYourLocation:
            case R.id.viewShareYourLocationBg:
                ViewGroup.LayoutParams params = viewShareYourLocationBg.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (Utility.isTablet(activity)) {
                    params.height = (int) activity.getResources().getDimension(R.dimen._62sdp);
                } else {
                    params.height = (int) activity.getResources().getDimension(R.dimen._74sdp);
                }
                viewShareYourLocationBg.setLayoutParams(params);
                spinnerArea.setVisibility(View.VISIBLE);
                SpinnerHeight(spinnerArea);
                // Opens the area dropdown right away instead of waiting for a second tap.
                spinnerArea.performClick();
                rbShareYourLocation.setChecked(true);
                new PrefManager().setSelectedOptionForDelivery(activity, Constants.SHARE_YOUR_LOCATION);
                txtDeliveryChargeValue.setText("--");
                txtTotalValue.setText(MyHelper.PriceFormatter(new PrefManager().getGrandPrice(activity), (Activity) activity));
                pickup = false;
                // fullAddress must be non-null here or this throws. When it is set, the map is
                // centred on the current GPS fix.
                if (!fullAddress.equalsIgnoreCase("")) {
                    txtDeliveryAddress.setText(fullAddress);
                    onMapClick(new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude()));
                } else {
                    txtDeliveryAddress.setText(activity.getString(R.string.no_address_found));

                }


                isOrderCanBePlaced = false;
                onShareYourLocationClick();
                break;
            case R.id.viewDinein:

                pickup = false;
                txtDeliveryChargeValue.setText("--");
                Bundle bundle = new Bundle();
                bundle.putInt("WhichOption", 1);
                new PrefManager().setSelectedOptionForDelivery(activity, Constants.DINE_IN);
                isOrderCanBePlaced = false;
                ViewGroup.LayoutParams params7 = viewShareYourLocationBg.getLayoutParams();
                params7.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (Utility.isTablet(activity)) {
                    params7.height = (int) activity.getResources().getDimension(R.dimen._28sdp);
                } else {
                    params7.height = (int) activity.getResources().getDimension(R.dimen._40sdp);
                }
                viewShareYourLocationBg.setLayoutParams(params7);
                spinnerArea.setVisibility(View.GONE);
                if (mapView.getVisibility() == View.VISIBLE) {
                    mapView.setVisibility(View.GONE);

                }
                FragmentHelper fragmentHelper = new FragmentHelper();
                fragmentHelper.fragmentReplacerWithBundle(getActivity(), new PicupLocationscreen(), bundle, "delivery_fragment");

                break;
            default:
                break;
        }
    }

    /**
     * Proceeds only when the stored slot response has terms. Without them the tap does nothing,
     * yet still counts in count_next.
     */
    private void callTermsApi() {
        TermsAndConditionResponse termsAndCondition = new PrefManager().getOneSlotResponse(activity).getTerms();
        if (termsAndCondition != null) {
            onPlaceOrderClick(termsAndCondition);
        }
    }

    private void onPlaceOrderClick(TermsAndConditionResponse termsAndConditionResponse) {
        boolean isValid = checkValidationForPlacingOrder();
        if (!isValid)
            return;

        // Re-saves the option from the radio that is actually checked, because the click handlers
        // may have saved a different one. An empty string is saved when none is checked.
        if (rbShareYourLocation.isChecked()) {
            new PrefManager().setSelectedOptionForDelivery(activity, Constants.SHARE_YOUR_LOCATION);
        } else if (rbDeliverTo.isChecked()) {
            new PrefManager().setSelectedOptionForDelivery(activity, Constants.DELIVER_TO);
        } else if (rbPickUp.isChecked()) {
            new PrefManager().setSelectedOptionForDelivery(activity, Constants.PICK_UP);

        } else if (rbDinein.isChecked()) {
            new PrefManager().setSelectedOptionForDelivery(activity, Constants.DINE_IN);

        } else {
            new PrefManager().setSelectedOptionForDelivery(activity, "");
        }

        Bundle bundleDelivery = new Bundle();
        bundleDelivery.putString(Constants.DELIVERY_ADDRESS_FOR_PURCHASE, txtDeliveryAddress.getText().toString().trim());
        bundleDelivery.putString("agreement_ids", termsAndConditionResponse.getAgreementIds());
        bundleDelivery.putString("checkbox_name", termsAndConditionResponse.getCheckboxName());
        bundleDelivery.putString("terms_url", termsAndConditionResponse.getTermsUrl());
        bundleDelivery.putString(Constants.DELIVERY_DATE_FOR_PURCHASE, edtDate.getText().toString().trim());
        bundleDelivery.putString(Constants.DELIVERY_TIME_FOR_PURCHASE, edtTime.getText().toString().trim());
        // timenew1 must be non-null. When it is empty, the displayed time is used and kept in the
        // field for later calls.
        if (timenew1.equalsIgnoreCase("")) {
            timenew1 = edtTime.getText().toString().trim();
            bundleDelivery.putString(Constants.DELIVERY_TIME_FOR_PURCHASE1, timenew1);

        } else {
            bundleDelivery.putString(Constants.DELIVERY_TIME_FOR_PURCHASE1, timenew1);

        }

        // String.valueOf turns an unset lat or lng into the text "null" rather than leaving the
        // key out.
        bundleDelivery.putString("mapLatitude", String.valueOf(lat));
        bundleDelivery.putString("mapLongitude", String.valueOf(lng));
        bundleDelivery.putString("firstName", firstname);
        bundleDelivery.putString("lastName", lastname);
        bundleDelivery.putString("preparationTime", preparationTime);
        bundleDelivery.putString(Constants.DELIVERY_RESTAURANT_NAME_FOR_PURCHASE, restaurantName);
        // Tells the payment web view that it was reached from this flow.
        WebviewPaymentFragmnent.isfromwebview = 2;

        FragmentHelper fragmentHelper1 = new FragmentHelper();
        fragmentHelper1.fragmentReplacerWithBundle(getActivity(), new PurchaseFragment(), bundleDelivery, "purchase_fragment");


    }

    /**
     * Clears any saved delivery address, because pickup uses the restaurant's address. The pickup
     * radio is checked only when a pickup location has been chosen.
     */
    private void onPickUpClick() {
        new PrefManager().setDeliveryAddress(activity, "");
        if ( PickupAdapter.address!=null && !PickupAdapter.address.equalsIgnoreCase("")) {
            rbPickUp.setChecked(true);
        }
        else
        {
            rbPickUp.setChecked(false);
        }
        rbDinein.setChecked(false);
        rbDinein.setButtonDrawable(R.drawable.ic_radio_deselected);

        rbPickUp.setButtonDrawable(R.drawable.ic_radio_selected);
        rbDeliverTo.setChecked(false);
        rbDeliverTo.setButtonDrawable(R.drawable.ic_radio_deselected);
        rbShareYourLocation.setChecked(false);
        rbShareYourLocation.setButtonDrawable(R.drawable.ic_radio_deselected);
        if ( PickupAdapter.address!=null && !PickupAdapter.address.equalsIgnoreCase(""))
            txtDeliveryAddress.setText(activity.getString(R.string.restaurant_address).concat(PickupAdapter.address));
        else
            txtDeliveryAddress.setText(activity.getString(R.string.no_address_found));

        // The estimate is requested even when no pickup address is set.
        callGetEstimateShippingInformation(null, "", "", true, 0);
    }

    private void onDeliverToClick() {
        boolean isValid = onDeliverToClickValidation();
        if (!isValid) {
            return;
        } else {
            setAddressOnClickOfDeliverToView();
        }
    }

    @SuppressLint("SetTextI18n")
    private void setAddressOnClickOfDeliverToView() {
        if (new PrefManager().getProfileInfo(activity) != null && new PrefManager().getProfileInfo(activity).getAddresses() != null && !new PrefManager().getProfileInfo(activity).getAddresses().isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            int position = new PrefManager().getDeliveryAddressPosition(activity);
            // With no saved choice and Deliver To checked, the first profile address becomes the
            // default, stored as position 0.
            if (position == -1 && rbDeliverTo.isChecked()) {
                new PrefManager().setDeliveryAddressPosition(activity, 0);
                position = 0;
            }

            // Guards against a stored position beyond the current address list, for example after
            // addresses were removed.
            if (position >= 0 && !(new PrefManager().getProfileInfo(activity).getAddresses().size() <= position)) {
                ArrayList<String> arr = new PrefManager().getProfileInfo(activity).getAddresses().get(position).getStreet();
                if (arr != null && arr.size() > 0) {
                    // Street lines are joined with single spaces. For example, ["12 Main", "Apt
                    // 3"] becomes "12 Main Apt 3".
                    for (int s = 0; s < arr.size(); s++) {
                        if (s == 0)
                            stringBuilder.append(arr.get(s));
                        else {
                            stringBuilder.append(" ").append(arr.get(s));
                        }
                    }
                    // Missing names become empty strings so the label never shows "null".
                    if (new PrefManager().getProfileInfo(activity).getAddresses().get(position).getLastname() == null) {
                        lastname = "";
                    } else {
                        lastname = new PrefManager().getProfileInfo(activity).getAddresses().get(position).getLastname();
                    }
                    if (new PrefManager().getProfileInfo(activity).getAddresses().get(position).getFirstname() == null) {
                        firstname = "";
                    } else {
                        firstname = new PrefManager().getProfileInfo(activity).getAddresses().get(position).getFirstname();
                    }
                    new PrefManager().setDeliveryAddress(activity, stringBuilder.toString());
                    // Label format: "first last", a newline, then the street, a comma and the
                    // region name. getRegion() must be non-null.
                    txtDeliveryAddress.setText(firstname + " " + lastname + "\n" + stringBuilder + ", " + new PrefManager().getProfileInfo(activity).getAddresses().get(position).getRegion().getRegion());
                }
                // The estimate is requested for any valid position, even when the street list is
                // empty and the label was not updated.
                callGetEstimateShippingInformation(null, "", "", true, 0);
            } else {
                txtDeliveryAddress.setText(getText(R.string.no_address_found));
            }
        } else {
            txtDeliveryAddress.setText(getText(R.string.no_address_found));
        }
    }


}
