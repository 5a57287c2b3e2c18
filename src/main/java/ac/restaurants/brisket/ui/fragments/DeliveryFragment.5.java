package ac.restaurants.brisket.ui.fragments;

import ac.restaurants.brisket.Interface.CallBackWithInteger;
import ac.restaurants.brisket.Interface.UpdateLocationCallBack;
import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.OneShop.Openinghours;
import ac.restaurants.brisket.model.request.WorkingHoursRequest;
import ac.restaurants.brisket.model.response.WorkingHoursResponse;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.ui.dialog.DialogWarning;
import ac.restaurants.brisket.utility.Constants;
import ac.restaurants.brisket.utility.FragmentHelper;
import ac.restaurants.brisket.utility.GPSTracker;
import ac.restaurants.brisket.utility.PrefManager;
import ac.restaurants.brisket.utility.TextViewCustom;
import ac.restaurants.brisket.utility.Utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.Duration;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeliveryFragment extends Fragment implements View.OnClickListener, UpdateLocationCallBack, CallBackWithInteger,
        DialogWarning.OnOkClick {
    public String to;
    public String from;
    public static String countryCode = "";
    View viewTxtNote;
    private String preparationTime;
    Activity activity;
    private String restaurantName;
    private GoogleMap googleMap;
    private Double lng;
    private View view;
    private WorkingHoursResponse workingHoursResponse;
    private Openinghours workingHoursResponse1;
    private GPSTracker gpsTracker;
    private LocalTime maxTime, minTime, minTimeForDisplayInto;
    /**
     * These are static, so they are shared by every instance of this fragment. While a value is
     * above 1, the matching shop-closed dialog is not built again. The dialog's OK button is what
     * sets it back to 1, so a dialog that is never confirmed blocks later ones.
     */
    public static int count = 1,countalert = 1;
    private TextViewCustom yes_button,txtTitle;
    private ImageView ivDialogue;
    private AppCompatEditText edtDate, edtTime;
    private AppCompatTextView txtNote;
    double prLat, prLng;
    private LocalDate selectedDate;

   /**
    * Loads the shop's opening hours and sets up the delivery screen from them. When the date field
    * is disabled, the hours saved in PrefManager are used. Otherwise the opening hours API is
    * called. Both paths run the same steps: note text, country code, closed-state dialog, map
    * marker, parsing of the from/to times, and prefill of the earliest delivery time and date.
    */
   private void callGetOpeningHoursApi(String restaurantId) {
        // with the date field disabled the opening hours stored with the shop are used instead of the API
        if (!edtDate.isEnabled()) {
            if(new PrefManager().getOneSlotResponse(activity).getOpeninghours()!=null){
            workingHoursResponse1 = new PrefManager().getOneSlotResponse(activity).getOpeninghours();
            String region3  = workingHoursResponse1.getRegion3();
            String region2 = workingHoursResponse1.getRegion2();
            String region1 = workingHoursResponse1.getRegion1();
            String latitude = workingHoursResponse1.getLatitude();
            String longitude = workingHoursResponse1.getLongitude();
            String restaurantName = workingHoursResponse1.getRestaurantName();
            String address = workingHoursResponse1.getAddress();
            String city1 = workingHoursResponse1.getCity();
            String postcode = workingHoursResponse1.getPostcode();
            String region = workingHoursResponse1.getRegion();
            String countryId = workingHoursResponse1.getCountryId();
            String regionId = workingHoursResponse1.getRegionId();
            String preparationTime = workingHoursResponse1.getPreparationTime();
            String to = workingHoursResponse1.getTo();
            String from = workingHoursResponse1.getFrom();
            String state = workingHoursResponse1.getState();
            // The stored opening hours are copied into a WorkingHoursResponse so the shared field
            // matches what the API path fills in.
            workingHoursResponse = new WorkingHoursResponse(region3,region2,region1,latitude, longitude,
                    restaurantName, address, city1, postcode, region, countryId, regionId, preparationTime, to, from, state);
            // The check is repeated after the outer getOpeninghours null test.
            if (workingHoursResponse1 != null) {
                // getTo and getFrom are trimmed without a null check, so both must be present in
                // the stored hours.
                this.to = workingHoursResponse1.getTo().trim();
                this.from = workingHoursResponse1.getFrom().trim();
                this.preparationTime = workingHoursResponse1.getPreparationTime();
                this.restaurantName = workingHoursResponse1.getRestaurantName();
                // Whether the opening-hours note shows depends on a static flag in CartFragment,
                // not on this response.
                if (CartFragment.isDeliveryTimeVisible) {
                    txtNote.setVisibility(View.VISIBLE);
                    viewTxtNote.setVisibility(View.VISIBLE);
                }else {
                    txtNote.setVisibility(View.GONE);
                    viewTxtNote.setVisibility(View.GONE);
                }
                // The country id may arrive as the literal text "null". That, an empty string, and
                // a real null all fall back to the lbl_jod string.
                if (workingHoursResponse1.getCountryId() != null && !workingHoursResponse1.getCountryId().equalsIgnoreCase("") &&
                        !workingHoursResponse1.getCountryId().equalsIgnoreCase("null")) {
                    countryCode = workingHoursResponse1.getCountryId();
                } else {
                    countryCode = activity.getString(R.string.lbl_jod);
                }
                // Runs after countryCode is assigned, because that static value is set just before
                // this call.
                callGetCountryPhoneByAbreviation1();
                txtNote.setText(activity.getString(R.string.opening_hours_are) + " " +
                        this.from + " - " + this.to + ",\n" + activity.getString(R.string.order_preparation_time_is) + " " +
                        this.preparationTime + " " + activity.getString(R.string.minutes));
                //--- show warning dialog
                if (workingHoursResponse1.getState()!=null && !workingHoursResponse1.getState().isEmpty() &&
                        workingHoursResponse1.getState().toLowerCase().equals(Constants.CLOSED)) {
                    DialogWarning warning = new DialogWarning((AppCompatActivity) activity,
                            activity.getString(R.string.the_restaurant_is_closed_on_the_selected_date_please_select_a_different_date_for_delivery),
                            Constants.OPENING_HOUR, false);
                    warning.setOnOkClick(this);
                    warning.show();
                } else {
                    if (this.workingHoursResponse1.getAddress()!=null && !this.workingHoursResponse1.getAddress().isEmpty()) {
                        // The shop address is stored as the pick-up address only when it is
                        // non-empty, so an earlier value is kept otherwise.
                        new PrefManager().setPickUpAddress(this.activity, this.workingHoursResponse1.getAddress());
                    }
                    //---- show restaurant location
                    try {
                        // Empty or null coordinates are replaced by "0.0" so parseDouble does not
                        // throw and skip the marker. Such a shop is plotted at 0,0.
                        if(this.workingHoursResponse1.getLatitude()==null || this.workingHoursResponse1.getLatitude().equalsIgnoreCase("")){
                            this.workingHoursResponse1.setLatitude("0.0");
                        }
                        if(this.workingHoursResponse1.getLongitude()==null || this.workingHoursResponse1.getLongitude().equalsIgnoreCase("")){
                            this.workingHoursResponse1.setLongitude("0.0");
                        }
                        prLat = Double.parseDouble(this.workingHoursResponse1.getLatitude());
                        prLng = Double.parseDouble(this.workingHoursResponse1.getLongitude());
                        double currentLatitude = Double.parseDouble(this.workingHoursResponse1.getLatitude());
                        double currentLongitude = Double.parseDouble(this.workingHoursResponse1.getLongitude());
                        LatLng latLng1 = new LatLng(currentLatitude, currentLongitude);
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(latLng1);
                        this.googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng1));
                        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
                        this.googleMap.getUiSettings().setZoomControlsEnabled(false);
                        this.googleMap.getUiSettings().setCompassEnabled(false);
                        this.googleMap.setOnMarkerClickListener(null);
                        this.googleMap.addMarker(markerOptions);
                        // This runs after the animation to the shop, so the camera ends on the
                        // device's GPS position at zoom 14, not on the marker. Reordering these
                        // calls changes which location the user sees.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gpsTracker.getLatitude()
                                , gpsTracker.getLongitude()), 14.0f));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //parse the opening hours to check whether the shop is closed
                    try {
                        // Expects "to" and "from" as two-digit hours, a colon, then minutes. For
                        // example, "09:30" gives hour "09" and minutes "30", so 09:30. "9:30"
                        // makes the hour "9:", which throws. The exception is only printed, so
                        // maxTime and minTime keep whatever values they had before.
                        maxTime = LocalTime.of(Integer.parseInt(this.to.substring(0, 2)), Integer.parseInt(this.to.substring(this.to.indexOf(":") + 1)));
                        minTime = LocalTime.of(Integer.parseInt(this.from.substring(0, 2)), Integer.parseInt(this.from.substring(this.from.indexOf(":") + 1)));
                        minTimeForDisplayInto = LocalTime.of(Integer.parseInt(this.from.substring(0, 2)), Integer.parseInt(this.from.substring(this.from.indexOf(":") + 1)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The null check keeps a failed parse of "to" from throwing here. The dialog
                    // appears once the current time is past the closing time.
                    if (maxTime != null && LocalTime.now().isAfter(maxTime)){
                            if (countalert == 1) {
                                countalert++;
                                Dialog dialog=new Dialog(activity);
                                dialog.setContentView(R.layout.dialog_warning);
                                dialog.setCanceledOnTouchOutside(false);
                                // The dialog cannot be dismissed by back or an outside tap. Only
                                // OK closes it, which resets the counter and leaves for
                                // HomeFragment.
                                dialog.setCancelable(false);
                                yes_button = dialog.findViewById(R.id.btnokWarning);
                                ivDialogue = dialog.findViewById(R.id.ivDialogue);
                                txtTitle = dialog.findViewById(R.id.txt_warning);
                                txtTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                txtTitle.setText(activity.getString(R.string.msg_shopclosed,this.from,this.to));
                                // The time picker is detached while the shop is closed, so no time
                                // can be chosen from this screen.
                                edtTime.setOnClickListener(null);
                                yes_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        countalert=1;
                                        // The date is moved to tomorrow before navigating away,
                                        // but the fragment is then replaced by HomeFragment.
                                        selectedDate=LocalDate.now().plusDays(1);
                                        edtTime.setText("");
                                        dialog.dismiss();
                                        // The activity may be gone by the time OK is tapped. The
                                        // other dialogs call getActivity() without this check.
                                        if (getActivity()!=null)
                                            new FragmentHelper().fragmentRemoveAllThenReplace(getActivity(), new HomeFragment(), "home_fragment");
                                    }
                                });
                                dialog.show();
                            }
                    } else {
                        if (Duration.between(maxTime, LocalTime.now()).toMinutes()>0) {
                            if (countalert==1) {
                                countalert++;
                                Dialog dialog=new Dialog(activity);
                                dialog.setContentView(R.layout.dialog_warning);
                                yes_button = dialog.findViewById(R.id.btnokWarning);
                                ivDialogue = dialog.findViewById(R.id.ivDialogue);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                txtTitle = dialog.findViewById(R.id.txt_warning);
                                txtTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                txtTitle.setText(activity.getString(R.string.msg_shopclosed,this.from,this.to));
                                edtTime.setOnClickListener(null);
                                yes_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        countalert=1;
                                        selectedDate=LocalDate.now().plusDays(1);
                                        edtTime.setText("");
                                        dialog.dismiss();
                                        new FragmentHelper().fragmentRemoveAllThenReplace(getActivity(), new HomeFragment(), "home_fragment");
                                    }
                                });
                                dialog.show();
                            }
                        } else {
                            if (minTimeForDisplayInto != null) {
                                // Only prefills when today is selected and the opening time has
                                // already passed. selectedDate must be set before this runs, or
                                // equals() throws.
                                if (LocalTime.now().isAfter(minTimeForDisplayInto) && selectedDate.equals(LocalDate.now())) {
                                    if (!Utility.isStringNull(this.preparationTime) && Integer.parseInt(this.preparationTime) > 0) {
                                        // The earliest delivery time becomes now, truncated to the
                                        // minute, plus the preparation time. For example, 13:05
                                        // plus 20 minutes gives 13:25. LocalTime wraps at
                                        // midnight, so 23:50 plus 20 minutes gives 00:10.
                                        minTimeForDisplayInto = LocalTime.of(LocalTime.now().getHour(), LocalTime.now().getMinute()).plusMinutes(Long.parseLong(this.preparationTime));
                                    }
                                    edtTime.setText(String.valueOf(minTimeForDisplayInto));
                                    long hourInMilli2 = System.currentTimeMillis();
                                    // The preparation time in milliseconds is added to the current
                                    // epoch time. For example, 30 minutes is 1,800,000 ms. The
                                    // date field then shows the day the order would be ready,
                                    // which is tomorrow when now plus preparation time crosses
                                    // midnight. This reads the value without the null check used
                                    // on the preparationTime field above, so a missing value
                                    // throws here.
                                    long hourInMilli = TimeUnit.MINUTES.toMillis(Long.parseLong(workingHoursResponse1.getPreparationTime()));
                                    Log.d("timestepnew", "timestepnew" + hourInMilli2 + hourInMilli);

                                    long timestamp = hourInMilli2 + hourInMilli;
                                    getDate(timestamp, "dd/MM/yyyy");
                                    String newTimeEn = getDate(timestamp, "dd/MM/yyyy");
                                    Log.d("timenewnewnew", "timenewnewnew" + newTimeEn);
                                    edtDate.setText(newTimeEn);
                                } else {
                                    if (count==1) {
                                        count++;
                                        Dialog dialog=new Dialog(activity);
                                        dialog.setContentView(R.layout.dialog_warning);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setCancelable(false);
                                        yes_button = dialog.findViewById(R.id.btnokWarning);
                                        ivDialogue = dialog.findViewById(R.id.ivDialogue);
                                        txtTitle = dialog.findViewById(R.id.txt_warning);
                                        txtTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                        txtTitle.setText(activity.getString(R.string.msg_shopclosed,this.from,this.to));
                                        edtTime.setOnClickListener(null);
                                        // This path resets count, not countalert, and leaves
                                        // selectedDate unchanged.
                                        yes_button.setOnClickListener(view -> {
                                            edtTime.setText("");
                                            count =1;
                                            dialog.dismiss();
                                            new FragmentHelper().fragmentRemoveAllThenReplace(getActivity(), new HomeFragment(), "home_fragment");
                                        });
                                        dialog.show();
                                    }
                                }
                            } else {
                                // When "from" could not be parsed, the current time is shown,
                                // truncated to the minute, with no preparation time added.
                                minTimeForDisplayInto = LocalTime.of(LocalTime.now().getHour(), LocalTime.now().getMinute());
                                edtTime.setText(String.valueOf(minTimeForDisplayInto));
                            }
                        }
                    }
                }
            }
        }else {
                txtNote.setVisibility(View.GONE);
            }
        }else {
            // The progress indicator is cancelled in both onResponse and onFailure, so every
            // result of the call closes it.
            Utility.showProgress(activity);
            ApiInterface apiService = ApiClient.createService(ApiInterface.class, "YOUR_API_KEY");
            // The app language is sent with the request, so the returned texts follow it.
            apiService.getOpeningHoursApi(new WorkingHoursRequest(restaurantId), new PrefManager().getAppLanguage(activity)).enqueue(new Callback<ArrayList<WorkingHoursResponse>>() {
                @SuppressLint({"StringFormatInvalid", "SetTextI18n"})
                @Override
                public void onResponse(@NonNull Call<ArrayList<WorkingHoursResponse>> call, @NonNull Response<ArrayList<WorkingHoursResponse>> response) {
                    Log.d("Constraints", "onResponse: "+call.toString());
                    // Only HTTP 200 is handled as data. Other codes only show the server's
                    // message, when there is one.
                    if (response.code() == 200) {
                        if (response.body() != null && !response.body().isEmpty()) {
                            // Only the first element of the list is used. An empty or null body
                            // hides the note.
                            workingHoursResponse = response.body().get(0);
                            if (workingHoursResponse != null) {
                                // "to" and "from" must be present in the response, because trim is
                                // called directly on them.
                                to = workingHoursResponse.getTo().trim();
                                from = workingHoursResponse.getFrom().trim();
                                preparationTime = workingHoursResponse.getPreparationTime();
                                restaurantName = workingHoursResponse.getRestaurantName();
                                if (CartFragment.isDeliveryTimeVisible) {
                                    txtNote.setVisibility(View.VISIBLE);
                                    viewTxtNote.setVisibility(View.VISIBLE);
                                }else {
                                    txtNote.setVisibility(View.GONE);
                                    viewTxtNote.setVisibility(View.GONE);
                                }
                                // Same fallback rule for the country id from the API: null, empty,
                                // or the text "null".
                                if (response.body().get(0).getCountryId() != null && !response.body().get(0).getCountryId().equalsIgnoreCase("") &&
                                        !response.body().get(0).getCountryId().equalsIgnoreCase("null")) {
                                    countryCode = response.body().get(0).getCountryId();
                                } else {
                                    countryCode = activity.getString(R.string.lbl_jod);
                                }
                                // Called only after countryCode has been set from this response or
                                // from the fallback.
                                callGetCountryPhoneByAbreviation1();
                                txtNote.setText(activity.getString(R.string.opening_hours_are) + " " +
                                        from + " - " + to + ",\n" + activity.getString(R.string.order_preparation_time_is) + " " +
                                        preparationTime + " " + activity.getString(R.string.minutes));
                                //--- show warning dialog
                                if (workingHoursResponse.getState()!=null && !workingHoursResponse.getState().isEmpty() &&
                                        workingHoursResponse.getState().toLowerCase().equals(Constants.CLOSED)) {
                                    DialogWarning warning = new DialogWarning((AppCompatActivity) activity,
                                            activity.getString(R.string.the_restaurant_is_closed_on_the_selected_date_please_select_a_different_date_for_delivery),
                                            Constants.OPENING_HOUR, false);
                                    warning.setOnOkClick(DeliveryFragment.this);
                                    warning.show();
                                } else {
                                    Log.d("Constraints", "onResponse: "+String.valueOf(response.body()));
                                    if (workingHoursResponse.getAddress()!=null && !workingHoursResponse.getAddress().isEmpty()) {
                                        new PrefManager().setPickUpAddress(activity, workingHoursResponse.getAddress());
                                    }
                                    //---- show restaurant location using open hours API
                                    try {
                                        // Same "0.0" default, so a missing coordinate still
                                        // produces a marker instead of dropping into the catch.
                                        if(workingHoursResponse.getLatitude()==null || workingHoursResponse.getLatitude().equalsIgnoreCase("")){
                                            workingHoursResponse.setLatitude("0.0");
                                        }
                                        if(workingHoursResponse.getLongitude()==null || workingHoursResponse.getLongitude().equalsIgnoreCase("")){
                                            workingHoursResponse.setLongitude("0.0");
                                        }
                                        prLat = Double.parseDouble(workingHoursResponse.getLatitude());
                                        prLng = Double.parseDouble(workingHoursResponse.getLongitude());
                                        double currentLatitude = Double.parseDouble(workingHoursResponse.getLatitude());
                                        double currentLongitude = Double.parseDouble(workingHoursResponse.getLongitude());
                                        LatLng latLng1 = new LatLng(currentLatitude, currentLongitude);
                                        MarkerOptions markerOptions = new MarkerOptions();
                                        markerOptions.position(latLng1);
                                        googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng1));
                                        googleMap.getUiSettings().setMapToolbarEnabled(false);
                                        googleMap.getUiSettings().setZoomControlsEnabled(false);
                                        googleMap.getUiSettings().setCompassEnabled(false);
                                        googleMap.setOnMarkerClickListener(null);
                                        googleMap.addMarker(markerOptions);
                                        // The final camera position is the device's location at
                                        // zoom 14. The shop marker stays placed but may be off
                                        // screen.
                                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gpsTracker.getLatitude()
                                                , gpsTracker.getLongitude()), 14.0f));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //parse the opening hours to check whether the shop is closed
                                    try {
                                        // Same "HH:mm" parsing as the stored-hours path, for
                                        // example "22:00" gives 22:00. A malformed string leaves
                                        // maxTime as it was, which may be null on the first load.
                                        maxTime = LocalTime.of(Integer.parseInt(to.substring(0, 2)), Integer.parseInt(to.substring(to.indexOf(":") + 1)));
                                        minTime = LocalTime.of(Integer.parseInt(from.substring(0, 2)), Integer.parseInt(from.substring(from.indexOf(":") + 1)));
                                        minTimeForDisplayInto = LocalTime.of(Integer.parseInt(from.substring(0, 2)), Integer.parseInt(from.substring(from.indexOf(":") + 1)));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // There is no null check on maxTime here. If "to" never
                                    // parsed, isAfter throws inside onResponse before
                                    // cancelProgress is reached.
                                    if (LocalTime.now().isAfter(maxTime)){
                                        if (countalert == 1) {
                                            countalert++;
                                            Dialog dialog = new Dialog(activity);
                                            dialog.setContentView(R.layout.dialog_warning);
                                            dialog.setCanceledOnTouchOutside(false);
                                            dialog.setCancelable(false);
                                            yes_button = dialog.findViewById(R.id.btnokWarning);
                                            ivDialogue = dialog.findViewById(R.id.ivDialogue);
                                            txtTitle = dialog.findViewById(R.id.txt_warning);
                                            txtTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                            txtTitle.setText(activity.getString(R.string.msg_shopclosed, from, to));
                                            edtTime.setOnClickListener(null);
                                            yes_button.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    countalert = 1;
                                                    selectedDate = LocalDate.now().plusDays(1);
                                                    edtTime.setText("");
                                                    dialog.dismiss();
                                                    new FragmentHelper().fragmentRemoveAllThenReplace(getActivity(), new HomeFragment(), "home_fragment");
                                                }
                                            });
                                            dialog.show();
                                        }
                                    } else {
                                        if (Duration.between(maxTime, LocalTime.now()).toMinutes()>0) {
                                            if (countalert==1) {
                                                countalert++;
                                                Dialog dialog = new Dialog(activity);
                                                dialog.setContentView(R.layout.dialog_warning);
                                                yes_button = dialog.findViewById(R.id.btnokWarning);
                                                dialog.setCanceledOnTouchOutside(false);
                                                dialog.setCancelable(false);
                                                ivDialogue = dialog.findViewById(R.id.ivDialogue);
                                                txtTitle = dialog.findViewById(R.id.txt_warning);
                                                txtTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                                txtTitle.setText(activity.getString(R.string.msg_shopclosed, from, to));
                                                edtTime.setOnClickListener(null);
                                                yes_button.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        countalert=1;
                                                        selectedDate=LocalDate.now().plusDays(1);
                                                        edtTime.setText("");
                                                        dialog.dismiss();
                                                        new FragmentHelper().fragmentRemoveAllThenReplace(getActivity(), new HomeFragment(), "home_fragment");
                                                    }
                                                });
                                                dialog.show();
                                            }
                                        } else {
                                            if (minTimeForDisplayInto != null) {
                                                // selectedDate must be non-null at this point. A
                                                // later date, or a time before opening, falls to the
                                                // one-time closed dialog below.
                                                if (LocalTime.now().isAfter(minTimeForDisplayInto) && selectedDate.equals(LocalDate.now())) {
                                                    if (!Utility.isStringNull(preparationTime) && Integer.parseInt(preparationTime) > 0) {
                                                        // Same earliest-time rule as the stored-hours path.
                                                        // For example, 18:40 plus 45 minutes gives 19:25. It
                                                        // wraps past midnight without changing the date.
                                                        minTimeForDisplayInto = LocalTime.of(LocalTime.now().getHour(), LocalTime.now().getMinute()).plusMinutes(Long.parseLong(preparationTime));
                                                    }
                                                    edtTime.setText(String.valueOf(minTimeForDisplayInto));
                                                    long hourInMilli2 = System.currentTimeMillis();
                                                    // The date is taken from now plus the preparation
                                                    // time, for example 45 minutes is 2,700,000 ms. The
                                                    // day shown follows the time wrap above.
                                                    long hourInMilli = TimeUnit.MINUTES.toMillis(Long.parseLong(workingHoursResponse.getPreparationTime()));
                                                    Log.d("timestepnew", "timestepnew" + hourInMilli2 + hourInMilli);

                                                    long timestamp = hourInMilli2 + hourInMilli;
                                                    getDate(timestamp, "dd/MM/yyyy");
                                                    String newTimeEn = getDate(timestamp, "dd/MM/yyyy");
                                                    Log.d("timenewnewnew", "timenewnewnew" + newTimeEn);
                                                    edtDate.setText(newTimeEn);
                                                } else {
                                                    if (count==1){
                                                        count++;
                                                        Dialog dialog = new Dialog(activity);
                                                        dialog.setContentView(R.layout.dialog_warning);
                                                        dialog.setCanceledOnTouchOutside(false);
                                                        dialog.setCancelable(false);
                                                        yes_button = dialog.findViewById(R.id.btnokWarning);
                                                        ivDialogue = dialog.findViewById(R.id.ivDialogue);
                                                        txtTitle = dialog.findViewById(R.id.txt_warning);
                                                        txtTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                                        txtTitle.setText(activity.getString(R.string.msg_shopclosed,from,to));
                                                        edtTime.setOnClickListener(null);
                                                        yes_button.setOnClickListener(view -> {
                                                            edtTime.setText("");
                                                            count =1;
                                                            dialog.dismiss();
                                                            new FragmentHelper().fragmentRemoveAllThenReplace(getActivity(), new HomeFragment(), "home_fragment");
                                                        });
                                                        dialog.show();
                                                    }
                                                }
                                            } else {
                                                // Same fallback as the stored-hours path: the
                                                // current hour and minute, without preparation time.
                                                minTimeForDisplayInto = LocalTime.of(LocalTime.now().getHour(), LocalTime.now().getMinute());
                                                edtTime.setText(String.valueOf(minTimeForDisplayInto));
                                            }
                                        }
                                    }
                                }
                            }
                        }else {
                            txtNote.setVisibility(View.GONE);
                        }
                    } else {
                        if (response.message() != null && !response.message().isEmpty()) {
                            Utility.displayMessage(activity, response.message());
                        }
                    }
                    // This is reached for every response code, but an exception thrown earlier in
                    // this method skips it.
                    Utility.cancelProgress();
                }

                @Override
                public void onFailure(@NonNull Call<ArrayList<WorkingHoursResponse>> call, @NonNull Throwable t) {
                    Utility.cancelProgress();
                    // Network or parsing failures show the throwable's message in an alert, and
                    // nothing on the screen is updated.
                    Utility.alertDialog(activity, t.getMessage(), false);
                }
            });
        }
    }
}
