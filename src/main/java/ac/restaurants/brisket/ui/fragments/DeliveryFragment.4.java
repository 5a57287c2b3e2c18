package ac.restaurants.brisket.ui.fragments;

import ac.restaurants.brisket.Interface.CallBackWithInteger;
import ac.restaurants.brisket.Interface.UpdateLocationCallBack;
import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.response.ClsGooglePlaceApiResponse;
import ac.restaurants.brisket.model.response.WorkingHoursResponse;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.retrofit.ServiceGenerator;
import ac.restaurants.brisket.ui.dialog.DialogWarning;
import ac.restaurants.brisket.utility.Constants;
import ac.restaurants.brisket.utility.PrefManager;
import ac.restaurants.brisket.utility.RangeTimePickerDialog;
import ac.restaurants.brisket.utility.TextViewCustom;
import ac.restaurants.brisket.utility.Utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.location.Address;
import android.location.Geocoder;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.util.Log;
import android.view.View;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Delivery screen that resolves the delivery address from a location and lets the user pick a
 * delivery date and time. The time window is limited by the working hours and the preparation
 * time.
 */
public class DeliveryFragment extends Fragment implements View.OnClickListener, UpdateLocationCallBack, CallBackWithInteger, DialogWarning.OnOkClick {
    Activity activity;
    
    String regionName = "";
    
    int areaPos;
    private String preparationTime;


    public String to;
    
    private TextViewCustom txtDeliveryAddress;

    String fullAddress;

    private StringBuilder streetAddressForShareLocation;

    public Address mMyCurLocation;

    private TimePickerDialog.OnTimeSetListener timeSelectedListener;
    private DatePickerDialog.OnDateSetListener dateSelectedListener;
    private LocalDate selectedDate;
    private LocalTime selectedTime;
    private LocalTime minTime, maxTime;
    private WorkingHoursResponse workingHoursResponse;

    private AppCompatEditText edtTime;
    

    /**
     * Reverse-geocodes latLng through the place API, with the app language and the maps key, and
     * writes the street and area text into txtDeliveryAddress. The shipping estimate is requested
     * only after a non-empty result list has been parsed. The progress indicator shown here is
     * cancelled on every failure path.
     */
    private void callGetGoogleAddress(String latLng, final float[] distance) {

        if (activity != null) {

            Utility.showProgress(activity);

            Call<ClsGooglePlaceApiResponse> call = ServiceGenerator.createService(ApiInterface.class).callGooglePlaceApi(latLng, "true", activity.getString(R.string.google_maps_key), new PrefManager().getAppLanguage(activity));

            call.enqueue(new Callback<ClsGooglePlaceApiResponse>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(@NonNull Call<ClsGooglePlaceApiResponse> call, @NonNull Response<ClsGooglePlaceApiResponse> response) {

                    ClsGooglePlaceApiResponse dataResponse = response.body();

                    StringBuilder streetName = new StringBuilder();
                    StringBuilder address = new StringBuilder();

                    if (dataResponse != null) {

                        // A null body and an empty result list are handled the same way: the
                        // progress is cancelled and the "unable to recognize" message is shown.
                        if (dataResponse.getResults() != null && !dataResponse.getResults().isEmpty()) {

                            // Results are walked in order, and a later matching result replaces
                            // what an earlier one built. The text that ends up shown therefore
                            // comes from the last matching result of each kind.
                            for (int i = 0; i < dataResponse.getResults().size(); i++) {

                                if (dataResponse.getResults().get(i).getTypes() != null && !dataResponse.getResults().get(i).getTypes().isEmpty()) {

                                    for (int j = 0; j < dataResponse.getResults().get(i).getTypes().size(); j++) {

                                        if (dataResponse.getResults().get(i).getTypes().get(j) != null && !dataResponse.getResults().get(i).getTypes().get(j).isEmpty()) {

                                            // Type names are lower-cased before comparison, so the
                                            // Constants values must be lower-case for any match to
                                            // happen.
                                            if (dataResponse.getResults().get(i).getTypes().get(j).toLowerCase().equals(Constants.streetAddress)) {

                                                if (dataResponse.getResults().get(i).getAddress_components() != null && !dataResponse.getResults().get(i).getAddress_components().isEmpty()) {

                                                    for (int k = 0; k < dataResponse.getResults().get(i).getAddress_components().size(); k++) {

                                                        if (dataResponse.getResults().get(i).getAddress_components().get(k).getTypes() != null && !dataResponse.getResults().get(i).getAddress_components().get(k).getTypes().isEmpty()) {

                                                            for (String type : dataResponse.getResults().get(i).getAddress_components().get(k).getTypes()) {

                                                                if (!Utility.isStringNull(type)) {

                                                                    if (type.toLowerCase().equals(Constants.streetNumber)) {

                                                                        if (dataResponse.getResults().get(i).getAddress_components().get(k).getLong_name() != null) {

                                                                            // The builder is reset on every street-number
                                                                            // component, so the route that follows is appended
                                                                            // after the number, for example "12" then "12 Main
                                                                            // Street". Only the last number and route pair
                                                                            // survives.
                                                                            streetName = new StringBuilder();

                                                                            if (Utility.isStringNull(streetName.toString())) {

                                                                                streetName.append(dataResponse.getResults().get(i).getAddress_components().get(k).getLong_name());

                                                                            } else {

                                                                                streetName.append(" ").append(dataResponse.getResults().get(i).getAddress_components().get(k).getLong_name());
                                                                            }
                                                                        }

                                                                    } else if (type.toLowerCase().equals(Constants.streetRoute)) {

                                                                        if (dataResponse.getResults().get(i).getAddress_components().get(k).getLong_name() != null) {

                                                                            if (Utility.isStringNull(streetName.toString())) {

                                                                                streetName.append(dataResponse.getResults().get(i).getAddress_components().get(k).getLong_name());

                                                                            } else {

                                                                                streetName.append(" ").append(dataResponse.getResults().get(i).getAddress_components().get(k).getLong_name());
                                                                            }
                                                                        }
                                                                    }

                                                                    Log.e("onResponse>>>>", "onResponse>>>>: " + streetName);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                            } else if (dataResponse.getResults().get(i).getTypes().get(j).toLowerCase().equals(Constants.streetRoute)) {

                                                if (dataResponse.getResults().get(i).getAddress_components() != null && !dataResponse.getResults().get(i).getAddress_components().isEmpty()) {

                                                    for (int k = 0; k < dataResponse.getResults().get(i).getAddress_components().size(); k++) {

                                                        if (dataResponse.getResults().get(i).getAddress_components().get(k).getTypes() != null && !dataResponse.getResults().get(i).getAddress_components().get(k).getTypes().isEmpty()) {

                                                            for (String type : dataResponse.getResults().get(i).getAddress_components().get(k).getTypes()) {

                                                                if (type != null && !type.isEmpty()) {

                                                                    if (type.toLowerCase().equals(Constants.streetRoute)) {

                                                                        if (dataResponse.getResults().get(i).getAddress_components().get(k).getLong_name() != null) {

                                                                            // A result typed as a route replaces streetName
                                                                            // entirely with its route name. This discards any
                                                                            // number built from an earlier street-address
                                                                            // result.
                                                                            streetName = new StringBuilder();

                                                                            if (Utility.isStringNull(streetName.toString())) {

                                                                                streetName.append(dataResponse.getResults().get(i).getAddress_components().get(k).getLong_name());

                                                                            } else {

                                                                                streetName.append(", ").append(dataResponse.getResults().get(i).getAddress_components().get(k).getLong_name());
                                                                            }
                                                                        }
                                                                    }

                                                                    Log.e("onResponse>>>>", "onResponse>>>>: " + streetName);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            if (dataResponse.getResults().get(i).getTypes().get(j).toLowerCase().equals(Constants.streetNeighborhood)) {

                                                if (dataResponse.getResults().get(i).getAddress_components() != null && !dataResponse.getResults().get(i).getAddress_components().isEmpty()) {

                                                    for (int k = 0; k < dataResponse.getResults().get(i).getAddress_components().size(); k++) {

                                                        if (dataResponse.getResults().get(i).getAddress_components().get(k).getTypes() != null && !dataResponse.getResults().get(i).getAddress_components().get(k).getTypes().isEmpty()) {

                                                            for (String type : dataResponse.getResults().get(i).getAddress_components().get(k).getTypes()) {

                                                                if (type != null && !type.isEmpty()) {

                                                                    if (type.toLowerCase().equals(Constants.streetNeighborhood)) {

                                                                        if (dataResponse.getResults().get(i).getAddress_components().get(k).getLong_name() != null) {

                                                                            // The neighbourhood component restarts the area
                                                                            // text. Sublocality, locality and country components
                                                                            // that come after it in the same result are appended
                                                                            // with ", ", giving for example "Old Town,
                                                                            // Springfield, Country".
                                                                            address = new StringBuilder();

                                                                            if (Utility.isStringNull(address.toString())) {

                                                                                address.append(dataResponse.getResults().get(i).getAddress_components().get(k).getLong_name());

                                                                            } else {

                                                                                address.append(", ").append(dataResponse.getResults().get(i).getAddress_components().get(k).getLong_name());
                                                                            }
                                                                        }

                                                                    } else if (type.toLowerCase().equals(Constants.streetSublocality)) {

                                                                        if (dataResponse.getResults().get(i).getAddress_components().get(k).getLong_name() != null) {

                                                                            if (Utility.isStringNull(address.toString())) {

                                                                                address.append(dataResponse.getResults().get(i).getAddress_components().get(k).getLong_name());

                                                                            } else {

                                                                                address.append(", ").append(dataResponse.getResults().get(i).getAddress_components().get(k).getLong_name());
                                                                            }
                                                                        }

                                                                    } else if (type.toLowerCase().equals(Constants.Locality)) {

                                                                        if (dataResponse.getResults().get(i).getAddress_components().get(k).getLong_name() != null) {

                                                                            if (Utility.isStringNull(address.toString())) {

                                                                                address.append(dataResponse.getResults().get(i).getAddress_components().get(k).getLong_name());

                                                                            } else {

                                                                                address.append(", ").append(dataResponse.getResults().get(i).getAddress_components().get(k).getLong_name());
                                                                            }
                                                                        }

                                                                    } else if (type.toLowerCase().equals(Constants.Country)) {

                                                                        if (dataResponse.getResults().get(i).getAddress_components().get(k).getLong_name() != null) {

                                                                            if (Utility.isStringNull(address.toString())) {

                                                                                address.append(dataResponse.getResults().get(i).getAddress_components().get(k).getLong_name());

                                                                            } else {

                                                                                address.append(", ").append(dataResponse.getResults().get(i).getAddress_components().get(k).getLong_name());
                                                                            }
                                                                        }
                                                                    }
                                                                    Log.e("onResponse>>>>", "onResponse>>>>: " + streetName);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                } else {

                                    // Reached for a result without types. The progress is
                                    // cancelled here, but parsing continues with the remaining
                                    // results.
                                    Utility.cancelProgress();
                                }
                            }

                            streetAddressForShareLocation = streetName;

                            // When no part matched, both builders are empty and the text is just
                            // ", ".
                            txtDeliveryAddress.setText(streetName + ", " + address);

                            // The estimate uses the region and area position already stored on the
                            // fragment, not anything parsed from this response.
                            callGetEstimateShippingInformation(null, regionName, "", false, areaPos);

                        } else {

                            Utility.cancelProgress();
                            Utility.displayMessage(activity, activity.getString(R.string.unable_to_recognize_your_delivery_address));
                        }

                    } else {

                        Utility.cancelProgress();
                        Utility.displayMessage(activity, activity.getString(R.string.unable_to_recognize_your_delivery_address));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ClsGooglePlaceApiResponse> call, @NonNull Throwable t) {

                    Utility.cancelProgress();

                    // Network or parsing failures show the throwable's message in an alert rather
                    // than the generic address message.
                    Utility.alertDialog(activity, t.getMessage(), false);
                }
            });
        }
    }

    /**
     * Device-side geocoding. Up to 9 candidates are requested, but only the first is used. Any
     * exception is swallowed, including an I/O error or an empty list at get(0). In that case
     * fullAddress and mMyCurLocation keep their previous values.
     */
    public void getAddress(double lat, double lng) {
        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 9);
            Address obj = addresses.get(0);
            // fullAddress is overwritten only by a non-empty first address line, so an empty line
            // leaves the earlier value in place.
            if (!Utility.isStringNull(obj.getAddressLine(0))) {
                fullAddress = obj.getAddressLine(0);
            }
            mMyCurLocation = obj;

            Log.v("IGA", "Address" + fullAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the date picker. It starts on the previously chosen date, or today if none was chosen,
     * and the range is limited from now to ten days ahead.
     */
    private void openDatePickerDialog() {

        DatePickerDialog datePickerDialog;

        if (selectedDate != null) {

            // DatePickerDialog months are zero-based and LocalDate months are one-based, hence the
            // -1. For example, March is 3 in LocalDate and 2 here.
            datePickerDialog = new DatePickerDialog(activity, dateSelectedListener, selectedDate.getYear(), selectedDate.getMonthValue() - 1, selectedDate.getDayOfMonth());

            Calendar calendar = Calendar.getInstance();

            // Latest selectable date is ten days from now
            calendar.setTimeInMillis(System.currentTimeMillis() + 10 * 24 * 3600 * 1000);

            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        } else {

            datePickerDialog = new DatePickerDialog(activity, dateSelectedListener, LocalDate.now().getYear(), LocalDate.now().getMonthValue() - 1, LocalDate.now().getDayOfMonth());

            Calendar calendar = Calendar.getInstance();

            // The product is 864,000,000 ms, which still fits in an int. A larger day count such
            // as 25 would exceed Integer.MAX_VALUE before it is added to the long.
            calendar.setTimeInMillis(System.currentTimeMillis() + 10 * 24 * 3600 * 1000);

            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        }

        datePickerDialog.setTitle(activity.getString(R.string.select_date));
        // The minimum is the current instant, so days before today cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(new Date().getTime());

        datePickerDialog.show();
    }

    /**
     * Opens the time picker. It starts at the earlier selection if there is one; otherwise it
     * starts at the earliest allowed time, which includes the preparation time. It is bounded by
     * minTime and, when present, by the closing time in "to" plus the preparation time.
     */
    @SuppressLint("StringFormatInvalid")
    private void openTimePickerDialog() {

        RangeTimePickerDialog tpd;

        // An earlier choice is reused only while both the text field and selectedTime hold it.
        // Clearing either one falls back to computing the start from minTime.
        if (Utility.isStringNull(edtTime.getText().toString()) || selectedTime == null) {
            if (minTime != null) {
                Log.d("--------------------", "minTime: " + minTime);
                // This branch reads selectedDate, so a date must already be chosen whenever
                // minTime is set.
                if (LocalTime.now().isAfter(minTime) && selectedDate.equals(LocalDate.now())) {

                    Log.d("--------------------", "true: ");

                    if (!Utility.isStringNull(preparationTime) && Integer.parseInt(preparationTime) > 0) {

                        // Seconds and nanos are dropped, so minTime becomes the current minute
                        // plus the preparation time. For example, 14:07:45 with "30" gives 14:37.
                        LocalTime time = LocalTime.of(LocalTime.now().getHour(), LocalTime.now().getMinute());

                        minTime = time.plusMinutes(Long.parseLong(preparationTime));
                    }

                    tpd = new RangeTimePickerDialog(activity, timeSelectedListener, minTime.getHour(), minTime.getMinute(), false);

                    // minTime now already includes the preparation time. Resetting it to "0" stops
                    // a later opening from adding it a second time, since the else branch adds it
                    // onto the stored minTime.
                    preparationTime = "0";

                } else {

                    // Outside today, or before opening, the preparation time is added to the
                    // opening time. For example, 11:00 with "20" gives 11:20.
                    if (!Utility.isStringNull(preparationTime))
                        minTime = minTime.plusMinutes(Long.parseLong(preparationTime));

                    Log.d("--------------------", "false: ");

                    tpd = new RangeTimePickerDialog(activity, timeSelectedListener, minTime.getHour(), minTime.getMinute(), false);

                    preparationTime = "0";
                }
            } else {

                tpd = new RangeTimePickerDialog(activity, timeSelectedListener, LocalTime.now().getHour(), LocalTime.now().getMinute(), false);
            }
        } else {
            tpd = new RangeTimePickerDialog(activity, timeSelectedListener, selectedTime.getHour(), selectedTime.getMinute(), false);
        }

        if (maxTime != null) {
            // "to" is expected as a two-digit hour, a colon and then minutes, for example "22:30".
            // maxTime being non-null only acts as the gate here, because its value is replaced
            // from "to".
            String str = to;

            int hour = Integer.parseInt(str.substring(0, 2));
            int min = Integer.parseInt(str.substring(str.indexOf(":") + 1));
            maxTime = org.threeten.bp.LocalTime.of(hour, min);

            Log.d("maxtimenow", "maxtimenow" + maxTime);

            // LocalTime wraps at midnight. For example, 23:30 plus 45 minutes gives 00:15, not a
            // time on the next day.
            maxTime = maxTime.plusMinutes(Long.parseLong(workingHoursResponse.getPreparationTime()));

            Log.d("maxtimenow", "maxtimenow" + maxTime);

            // Only apply the upper bound when the hour part differs from "00"
            for (int i = 0; i < Math.min(Math.min(maxTime.toString().length(), 2), 5); i++) {
                // At most the first two characters are compared, that is, the hour. A wrapped
                // maximum such as 00:15 matches "00" and so sets no upper bound. 22:45 differs at
                // the first character and does set one.
                if (maxTime.toString().charAt(i) != "00:00".charAt(i)) {

                    Log.d("maxtimenow", "maxtimenownownow" + maxTime);
                    tpd.setMax(maxTime.getHour(), maxTime.getMinute());
                    break;
                }
            }
        }

        // The lower bound is applied after the upper one and uses minTime as adjusted above.
        if (minTime != null)
            tpd.setMin(minTime.getHour(), minTime.getMinute());

        tpd.setTitle(activity.getString(R.string.select_time));

        tpd.show();
    }
}
