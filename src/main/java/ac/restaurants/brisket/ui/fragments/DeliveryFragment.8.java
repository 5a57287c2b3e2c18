package ac.restaurants.brisket.ui.fragments;

import ac.restaurants.brisket.Interface.CallBackWithInteger;
import ac.restaurants.brisket.Interface.UpdateLocationCallBack;
import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.OneShop.Openinghours;
import ac.restaurants.brisket.model.request.EstimateShippingAddressRequest;
import ac.restaurants.brisket.model.request.ReqAddress;
import ac.restaurants.brisket.model.response.CustomAttribute;
import ac.restaurants.brisket.model.response.EstimateShippingResponse;
import ac.restaurants.brisket.model.response.WorkingHoursResponse;
import ac.restaurants.brisket.model.response.country.ClsCountry;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.ui.dialog.DialogWarning;
import ac.restaurants.brisket.utility.Constants;
import ac.restaurants.brisket.utility.CustomMapView;
import ac.restaurants.brisket.utility.FragmentHelper;
import ac.restaurants.brisket.utility.MyApplication;
import ac.restaurants.brisket.utility.PrefManager;
import ac.restaurants.brisket.utility.TextViewCustom;
import ac.restaurants.brisket.utility.TextViewCustomBold;
import ac.restaurants.brisket.utility.Utility;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeliveryFragment extends Fragment implements View.OnClickListener, UpdateLocationCallBack, CallBackWithInteger, DialogWarning.OnOkClick {

    public static String countryCode = "";
    private View view;
    private MyApplication myApp;
    private CustomMapView mapView;
    private Double lat, lng;
    private ScrollView scrollView;
    private AppCompatRadioButton rbDeliverTo, rbShareYourLocation, rbPickUp, rbDinein;
    private AppCompatEditText edtDate;
    private AppCompatTextView txtNote;
    private TextViewCustomBold txtDeliveryLocation;
    Activity activity;
    String minimumOrder;
    float[] distance;
    boolean isShippingAvailable;
    private WorkingHoursResponse workingHoursResponse;
    private Openinghours workingHoursResponse1;

    private void onRightArrowClick() {
        // The option is saved as DELIVER_TO before any validation, so it stays stored even when
        // validation fails and no screen is opened.
        new PrefManager().setSelectedOptionForDelivery(activity, Constants.DELIVER_TO);
        // && binds tighter than ||, so this branch runs when the saved profile has addresses, or
        // when validation fails; only the profile-without-addresses case with passing validation
        // opens EnterNewAddressFragment. The inner checkValidation() keeps a failed validation
        // from navigating anywhere.
        if (new PrefManager().getProfileInfo(activity).getAddresses() != null && !new PrefManager().getProfileInfo(activity).getAddresses().isEmpty() || !checkValidation()) {
            if (checkValidation()) {
                new FragmentHelper().fragmentReplacer(getActivity(), new SelectShippingAddressFragment(), "select_shipping_address_fragment");
            }
        } else {
            EnterNewAddressFragment fragment = new EnterNewAddressFragment();
            fragment.setIsFrom(true);
            new FragmentHelper().fragmentReplacer(getActivity(), fragment, "enter_new_address");
        }
    }

    private void onShareYourLocationClick() {
        // The saved delivery address is cleared first, even when validation then fails.
        new PrefManager().setDeliveryAddress(activity, "");
        if (checkValidation()) {
            mapView.setVisibility(View.VISIBLE);
            rbShareYourLocation.setChecked(true);
            rbShareYourLocation.setButtonDrawable(R.drawable.ic_radio_selected);
            rbDeliverTo.setChecked(false);
            rbDeliverTo.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbPickUp.setChecked(false);
            rbPickUp.setButtonDrawable(R.drawable.ic_radio_deselected);
            // Scrolling is delayed 100 ms so the map made visible above has been laid out before
            // scrollToView measures positions.
            new Handler().postDelayed(() -> scrollToView(scrollView, txtDeliveryLocation), 100);
            if (rbShareYourLocation.isChecked()) {
                // Coordinates are used only when both are strictly positive, so a position at zero
                // or in a negative hemisphere never triggers address lookup or distance checks.
                // lat and lng are boxed Doubles and must be set before this runs, or unboxing
                // throws.
                if (lat > 0 && lng > 0) {
                    getAddress(lat, lng);
                    refreshPosition(getReqAddress(), true);
                    float[] results = new float[1];
                    // Straight-line distance in metres from the shop to the shared point goes into
                    // results[0]; the shop coordinates are parsed from strings and throw if they
                    // are missing or not numeric.
                    Location.distanceBetween(Double.parseDouble(workingHoursResponse.getLatitude()), Double.parseDouble(workingHoursResponse.getLongitude()), lat, lng, results);
                    Log.d("Constraints", "onMapClick: " + results[0]);
                    callGetGoogleAddress(lat + "," + lng, results);
                }
            }
        }
    }

    private boolean onDeliverToClickValidation() {
        // Check for validation
        if (checkValidation()) {
            rbDeliverTo.setChecked(true);
            rbDeliverTo.setButtonDrawable(R.drawable.ic_radio_selected);
            rbPickUp.setChecked(false);
            rbPickUp.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbShareYourLocation.setChecked(false);
            rbShareYourLocation.setButtonDrawable(R.drawable.ic_radio_deselected);
            return true;
        } else {
            return false;
        }
    }

    String firstname, lastname;

    /**
     * Builds the shipping-estimate request from whichever radio button is checked, tested in
     * order: share location, deliver to, then pick up or dine in. If none is checked the address
     * carries only contact fields. results is not read here.
     */
    public EstimateShippingAddressRequest estimateShippingInfoRequest(float[] results, String addressline1, String addressline2, int pos) {
        EstimateShippingAddressRequest request = new EstimateShippingAddressRequest();
        EstimateShippingAddressRequest.AddressEntity address = new EstimateShippingAddressRequest.AddressEntity();
        address.setSameAsBilling(1);
        if (new PrefManager().getProfileInfo(activity) != null && new PrefManager().getProfileInfo(activity).getCustomAttributes() != null && !new PrefManager().getProfileInfo(activity).getCustomAttributes().isEmpty()) {
            for (CustomAttribute entity : new PrefManager().getProfileInfo(activity).getCustomAttributes()) {
                // Attribute codes are compared in lower case, so the stored code's casing does not
                // matter; a null code throws.
                if (entity.getAttributeCode().toLowerCase().equals("customer_number")) {
                    address.setTelephone(entity.getValue());
                } else if (entity.getAttributeCode().toLowerCase().equals(Constants.CUSTOMER_COUNTRY)) {
                    address.setCountryId(entity.getValue());
                }
            }
        } else {
            // With no custom attributes a placeholder telephone is sent, and the country id is
            // left for the mode branches below.
            address.setTelephone("000000");
        }
        // The profile is read from PrefManager again for each field. A null id falls back to the
        // static profile fields in MainActivity; a non-null id uses the stored profile, and only
        // ids above 0 are sent as customer id.
        if (new PrefManager().getProfileInfo(activity).getId() != null) {
            if (new PrefManager().getProfileInfo(activity).getId() > 0) {
                address.setCustomerId(new PrefManager().getProfileInfo(activity).getId());
            }
            if (new PrefManager().getProfileInfo(activity).getEmail() != null && !new PrefManager().getProfileInfo(activity).getEmail().isEmpty()) {
                address.setEmail(new PrefManager().getProfileInfo(activity).getEmail());
            }
            // For deliver-to the first and last names come from the firstname and lastname fields,
            // which may still be null; other modes use the profile names or empty strings.
            if (rbDeliverTo.isChecked()) {
                address.setFirstname(firstname);
                address.setLastname(lastname);
            } else {
                if (new PrefManager().getProfileInfo(activity) != null && new PrefManager().getProfileInfo(activity).getFirstname() != null && !new PrefManager().getProfileInfo(activity).getFirstname().isEmpty()) {
                    address.setFirstname(new PrefManager().getProfileInfo(activity).getFirstname());
                } else {
                    address.setFirstname("");
                }
                if (new PrefManager().getProfileInfo(activity) != null && new PrefManager().getProfileInfo(activity).getLastname() != null && !new PrefManager().getProfileInfo(activity).getLastname().isEmpty()) {
                    address.setLastname(new PrefManager().getProfileInfo(activity).getLastname());
                } else {
                    address.setLastname("");
                }
            }
        } else {
            address.setCustomerId(MainActivity.profileid);
            address.setEmail(MainActivity.profile_email);
            address.setFirstname(MainActivity.profile_fname);
            address.setLastname(MainActivity.profile_lname);
        }
        if (rbShareYourLocation.isChecked()) {
            ArrayList<ClsCountry> list = new PrefManager().getCountryListResponse(getActivity());
            // This loop only logs the matching country entry and changes nothing in the request.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId().equalsIgnoreCase(countryCode)) {
                    Log.d("Constraints", "callGetCountryPhoneByAbreviation1: " + list.get(i));
                    break;
                }
            }
            // Region fields are filled only when pos is a valid index into clsRegionList;
            // otherwise city, region and region id stay unset for a shared location. Each item is
            // cast to AvailableRegionsEntity, so any other element type throws.
            if (clsRegionList != null && clsRegionList.size() > pos) {
                if (((ClsCountry.AvailableRegionsEntity) clsRegionList.get(pos)).getName() != null && !((ClsCountry.AvailableRegionsEntity) clsRegionList.get(pos)).getName().equalsIgnoreCase("")) {
                    address.setCity(((ClsCountry.AvailableRegionsEntity) clsRegionList.get(pos)).getName());
                    address.setRegion(((ClsCountry.AvailableRegionsEntity) clsRegionList.get(pos)).getName());
                } else {
                    address.setCity("Amman");
                    address.setRegion("Amman");
                }
                if (((ClsCountry.AvailableRegionsEntity) clsRegionList.get(pos)).getCode() != null && !((ClsCountry.AvailableRegionsEntity) clsRegionList.get(pos)).getCode().equalsIgnoreCase("")) {
                    address.setRegionCode(((ClsCountry.AvailableRegionsEntity) clsRegionList.get(pos)).getCode());
                } else {
                    address.setRegionCode("Amman");
                }
                if (((ClsCountry.AvailableRegionsEntity) clsRegionList.get(pos)).getId() != null && !((ClsCountry.AvailableRegionsEntity) clsRegionList.get(pos)).getId().equalsIgnoreCase("")) {
                    // Integer.parseInt throws on a non-numeric region id; an empty one falls back
                    // to 544.
                    address.setRegionId(Integer.parseInt(((ClsCountry.AvailableRegionsEntity) clsRegionList.get(pos)).getId()));
                } else {
                    address.setRegionId(544);
                }
            }
            // Both lines are needed; if either is null the street becomes the single line "No
            // address found".
            if (addressline1 != null && addressline2 != null) {
                ArrayList<String> addressLine = new ArrayList<>();
                addressLine.add(0, addressline1);
                addressLine.add(1, addressline2);
                address.setStreet(addressLine);
            } else {
                ArrayList<String> addressLine = new ArrayList<>();
                addressLine.add("No address found");
                address.setStreet(addressLine);
            }
            // A shared location always sends country "JO", overwriting any country taken from the
            // profile attributes above.
            address.setCountryId("JO");
        } else if (rbDeliverTo.isChecked()) {
            ReqAddress addressEntity = new ReqAddress();
            int deliveryAddressPosition = new PrefManager().getDeliveryAddressPosition(activity);
            // The saved address position is used only when it is below the size of the profile
            // address list; otherwise an empty ReqAddress is used and the fallbacks below apply.
            if (new PrefManager().getProfileInfo(activity) != null && new PrefManager().getProfileInfo(activity).getAddresses() != null && !new PrefManager().getProfileInfo(activity).getAddresses().isEmpty() && new PrefManager().getProfileInfo(activity).getAddresses().size() > deliveryAddressPosition) {
                addressEntity = new PrefManager().getProfileInfo(activity).getAddresses().get(deliveryAddressPosition);
            }
            if (addressEntity != null) {
                if (addressEntity.getCity() != null && !addressEntity.getCity().isEmpty()) {
                    address.setCity(addressEntity.getCity());
                    address.setRegionCode(addressEntity.getCity());
                } else {
                    address.setCity("Amman");
                    address.setRegionCode("Amman");
                }
                if (addressEntity.getStreet() != null && !addressEntity.getStreet().isEmpty()) {
                    address.setStreet(addressEntity.getStreet());
                } else {
                    ArrayList<String> addressLine = new ArrayList<>();
                    addressLine.add("No address found");
                    address.setStreet(addressLine);
                }
                if (workingHoursResponse != null) {
                    if (workingHoursResponse.getCountryId() != null && !workingHoursResponse.getCountryId().isEmpty()) {
                        address.setCountryId(workingHoursResponse.getCountryId());
                    } else {
                        address.setCountryId("JO");
                    }
                } else {
                    address.setCountryId("JO");
                }
                // Region id is set only when present; an empty value leaves it unset instead of
                // using 544 as the other modes do.
                if (addressEntity.getRegion_id() != null && !addressEntity.getRegion_id().isEmpty()) {
                    address.setRegionId(Integer.parseInt(addressEntity.getRegion_id()));
                }
                if (addressEntity.getRegion() != null && addressEntity.getRegion().getRegion() != null && !addressEntity.getRegion().getRegion().isEmpty()) {
                    address.setRegion(addressEntity.getRegion().getRegion());
                } else {
                    address.setRegion("Amman");
                }
            }
        } else if (rbPickUp.isChecked() || rbDinein.isChecked()) {
            if (workingHoursResponse != null) {
                if (workingHoursResponse.getCity() != null && !workingHoursResponse.getCity().isEmpty()) {
                    address.setCity(workingHoursResponse.getCity());
                    address.setRegionCode(workingHoursResponse.getCity());
                } else {
                    address.setCity("Amman");
                    address.setRegionCode("Amman");
                }
                // Index 1 is added only after index 0 exists; if the shop address is null but the
                // city is not, add(1, ...) on an empty list throws IndexOutOfBoundsException.
                ArrayList<String> addressLine = new ArrayList<>();
                if (workingHoursResponse != null && workingHoursResponse.getAddress() != null) {
                    addressLine.add(0, workingHoursResponse.getAddress());
                }
                if (workingHoursResponse != null && workingHoursResponse.getCity() != null) {
                    addressLine.add(1, workingHoursResponse.getCity());
                }
                address.setStreet(addressLine);
                if (workingHoursResponse.getCountryId() != null && !workingHoursResponse.getCountryId().isEmpty()) {
                    address.setCountryId(workingHoursResponse.getCountryId());
                } else {
                    address.setCountryId("JO");
                }
                if (workingHoursResponse.getRegionId() != null && !workingHoursResponse.getRegionId().isEmpty()) {
                    address.setRegionId(Integer.parseInt(workingHoursResponse.getRegionId()));
                } else {
                    address.setRegionId(544);
                }
                if (workingHoursResponse.getRegion() != null && !workingHoursResponse.getRegion().isEmpty()) {
                    address.setRegion(workingHoursResponse.getRegion());
                } else {
                    address.setRegion("Amman");
                }
            }
        }
        request.setAddress(address);
        return request;
    }

    /**
     * Shows an optional progress dialog, posts the estimate request with the user token and app
     * language, and on a 200 reply with carriers sets isShippingAvailable before calling
     * callGetShippingInformation. Every path cancels the progress dialog.
     */
    private void callGetEstimateShippingInformation(float[] results, String addressline1, String addressline2, boolean isProgress, int pos) {
        if (isProgress) {
            Utility.showProgress(activity);
        }
        ApiInterface apiService = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        apiService.callGetShippingEstimateApi(estimateShippingInfoRequest(results, addressline1, addressline2, pos), new PrefManager().getAppLanguage(activity)).enqueue(new Callback<ArrayList<EstimateShippingResponse>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<EstimateShippingResponse>> call, @NonNull Response<ArrayList<EstimateShippingResponse>> response) {
                Log.d("Constraints", "onResponse: " + call.toString());
                Utility.cancelProgress();
                ArrayList<EstimateShippingResponse> baseResults = response.body();
                if (response.code() == 200) {
                    Log.d("GetShippingInformation", "onResponse: ");
                    if (baseResults != null && baseResults.size() > 0) {
                        // Shipping counts as available only when the table rate carrier is offered
                        for (EstimateShippingResponse forwardGetshippingInformationResponse : baseResults) {
                            // A null carrier code throws here. Any carrier that is not table rate
                            // marks shipping unavailable until a table-rate carrier is found; the
                            // loop stops at the first match.
                            if (forwardGetshippingInformationResponse.getCarrierCode().toLowerCase().trim().equals("tablerate")) {
                                Utility.cancelProgress();
                                Log.d("CODE", "onResponse: " + forwardGetshippingInformationResponse.getCarrierCode());
                                isShippingAvailable = true;
                                break;
                            } else {
                                Utility.cancelProgress();
                                isShippingAvailable = false;
                            }
                        }
                        // This runs whether or not table rate was found; isShippingAvailable
                        // carries the result forward.
                        callGetShippingInformation(results, pos);
                    } else {
                        Utility.cancelProgress();
                        // An empty or null minimum is treated as "0.0" and stored back into the
                        // field, so later parses succeed; a non-numeric value still throws.
                        if (minimumOrder == null || minimumOrder.equalsIgnoreCase("")) {
                            minimumOrder = "0.0";
                        }
                        double minimumOrderAmount = Double.parseDouble(minimumOrder);
                        double totalAmount = getArguments() != null ? getArguments().getDouble("FinalPrice") : 0.0;
                        // With no carriers, an order total at or below the minimum (for example
                        // 5.0 against a 5.0 minimum) shows the minimum-order message; a larger
                        // total shows that delivery is unavailable. A missing arguments bundle
                        // counts as a total of 0.0.
                        if (totalAmount <= minimumOrderAmount) {
                            alertDialog(activity, activity.getString(R.string.minimum_order).concat(" " + minimumOrder).concat(" " + activity.getString(R.string.lbl_jod)), false);
                        } else {
                            alertDialog(activity, activity.getString(R.string.not_available_delivery), false);
                        }
                    }
                } else {
                    Utility.cancelProgress();
                    // A non-200 reply with an empty body is handled like "no carriers"; a non-200
                    // reply with a body shows the HTTP message or a default error instead.
                    if (baseResults == null || baseResults.size() == 0) {
                        if (minimumOrder == null || minimumOrder.equalsIgnoreCase("")) {
                            minimumOrder = "0.0";
                        }
                        double minimumOrderAmount = Double.parseDouble(minimumOrder);
                        double totalAmount = getArguments() != null ? getArguments().getDouble("FinalPrice") : 0.0;
                        if (totalAmount <= minimumOrderAmount) {
                            alertDialog(activity, activity.getString(R.string.minimum_order).concat(" " + minimumOrder).concat(" " + activity.getString(R.string.lbl_jod)), false);
                        } else {
                            alertDialog(activity, activity.getString(R.string.not_available_delivery), false);
                        }
                    } else {
                        if (response.message() != null && !response.message().isEmpty()) {
                            Utility.displayMessage(activity, response.message());
                        } else {
                            Utility.displayMessage(activity, activity.getString(R.string.default_error_messge));
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<EstimateShippingResponse>> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Log.d("GetShippingInformation", "onFailure: ");
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }

    @Override
    public void onOkClick() {
        edtDate.setText("");
        txtNote.setText("");
        txtNote.setVisibility(View.GONE);
    }

    ArrayList<Object> clsRegionList;

    /**
     * The warning dialog is shown only when the network is available; offline, a toast and a
     * no-internet dialog appear and this dialog is never shown. The OK listener is still attached
     * in both cases.
     */
    public void alertDialog(Context context, String msg, boolean iscancle) {
        Dialog dialog = new Dialog(context);
        // The window background is cleared to transparent so only the custom layout's own shape
        // shows.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(iscancle);
        dialog.setCanceledOnTouchOutside(iscancle);
        dialog.setContentView(R.layout.dialog_warning);
        TextViewCustom btnOk = dialog.findViewById(R.id.btnokWarning);
        TextViewCustom txt = dialog.findViewById(R.id.txt_warning);
        if (Utility.isNetworkAvailable(context)) {
            txt.setText(msg);
            dialog.show();
        } else {
            Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            Utility.nointernetAlertDialog(activity, activity.getString(R.string.no_internet), false, () -> {
            });
        }
        btnOk.setOnClickListener(view -> dialog.dismiss());
    }

    @Override
    public void setLocationText(String text) {

    }

    /**
     * Formats epoch milliseconds with the given pattern in the device's default time zone;
     * Locale.ENGLISH keeps month and day names and digits in English regardless of the app
     * language.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

}
