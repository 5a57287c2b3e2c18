package ac.restaurants.brisket.ui.fragments;

import ac.restaurants.brisket.Interface.CallBackWithInteger;
import ac.restaurants.brisket.Interface.UpdateLocationCallBack;
import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.OneShop.Openinghours;
import ac.restaurants.brisket.model.response.City;
import ac.restaurants.brisket.model.response.WorkingHoursResponse;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.ui.dialog.DialogWarning;
import ac.restaurants.brisket.utility.Constants;
import ac.restaurants.brisket.utility.CustomMapView;
import ac.restaurants.brisket.utility.EditTextCustom;
import ac.restaurants.brisket.utility.GPSTracker;
import ac.restaurants.brisket.utility.MyApplication;
import ac.restaurants.brisket.utility.MyHelper;
import ac.restaurants.brisket.utility.PrefManager;
import ac.restaurants.brisket.utility.TextViewCustom;
import ac.restaurants.brisket.utility.TextViewCustomBold;
import ac.restaurants.brisket.utility.Utility;
import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TimePicker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;

public class DeliveryFragment extends Fragment implements View.OnClickListener, UpdateLocationCallBack, CallBackWithInteger,
        DialogWarning.OnOkClick {

    private GoogleMap googleMap;
    private CustomMapView mapView;
    private WorkingHoursResponse workingHoursResponse;
    public static boolean isCOD, isMaster, isVisa;
    public static String countryCode = "";
    public Address mMyCurLocation;
    private static final int MAP_ZOOM_RADIUS = 300;
    public static int count = 1;
    public static int count_next = 0;
    private LocalTime maxTime, minTime, localvariable;
    private LocalTime minTimeForDisplayInto;
    private LocalTime maxTimeForDisplayInto;
    private LocalTime selectedTime;
    private TextViewCustomBold txtDeliveryLocation;
    private AppCompatTextView txtNote;
    private AppCompatEditText edtDate, edtTime;
    private TextViewCustom txtDeliveryChargeValue, yes_button;
    private EditTextCustom spinnerHint;
    public static boolean pickup = false;
    private AppCompatRadioButton rbPickUp, rbDinein, rbShareYourLocation, rbDeliverTo;
    private TextViewCustom txtDeliveryAddress;
    private ScrollView scrollView;
    AppCompatImageView imgDate;
    View viewTop, viewTxtNote, viewDeliveryDateAndTime;
    private TextViewCustom txtTotalValue;
    private MyApplication myApp;
    private TextViewCustom txtTitle;
    private ImageView ivDialogue;
    public static int countalert = 1;
    private GPSTracker gpsTracker;
    private View view;
    Spinner spinnerArea;
    private Openinghours workingHoursResponse1;
    private City mCity;
    Activity activity;
    String regionName = "";
    String timenew1 = "";
    int areaPos = 0;
    int check = 0;
    private Double lat = 0.0, lng = 0.0;
    private Marker selectedPlaceMarker = null;
    View viewShareYourLocationBg;
    double prLat = 0.0, prLng = 0.0;
    MyApplication mApp;
    String minimumOrder = "0.0", selectedAea = "";
    float[] distance = new float[1];
    private String preparationTime = "0";
    private String restaurantName = "";
    String fullAddress = "";
    public String to = "", from = "";
    ArrayList<Object> clsRegionList = new ArrayList<>();
    int selectedCountry = -1;
    String firstname = "";
    String lastname = "";
    boolean isShippingAvailable;
    private boolean isRegionAvailable;
    private boolean isOrderCanBePlaced = false;
    private StringBuilder streetAddressForShareLocation = new StringBuilder();

    public DeliveryFragment() {
    }

    @Override
    public void onStart() {
        // The activity is cast to MainActivity, so this fragment is only meant to be hosted there.
        super.onStart();
        ((MainActivity) activity).setCurrentTopFragment("delivery_fragment");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String language = "";
        // Any stored language containing the AR constant is treated as Arabic and every other
        // value as English. The normalised value is written back so that later checks see one of
        // the two.
        if (new PrefManager().getAppLanguage(activity).contains(Constants.AR)) {
            language = Constants.AR;
        } else {
            language = Constants.EN;
        }
        new PrefManager().setAppLanguage(activity, language);

        WebviewPaymentFragmnent.isfromwebview = 2;
        Locale locale2 = new Locale(language);
        // The default locale and the resource configuration are both replaced before inflation, so
        // strings and layout direction in the new view follow the chosen language.
        Locale.setDefault(locale2);
        Configuration config = new Configuration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale2);
        } else
            config.locale = locale2;
        activity.getResources().updateConfiguration(config, null);
        // The view is inflated and initialised only once and then reused whenever onCreateView
        // runs again. As a result, initView, getArgs and the first opening-hours request do not
        // run a second time.
        if (Utility.isValueNull(view)) {
            view = inflater.inflate(R.layout.fragment_delivery, container, false);
            initView(view);
            // The MapView must receive onCreate along with the saved state before it can draw;
            // initView has already found mapView.
            mapView.onCreate(savedInstanceState);

            getArgs();
            // This overwrites the date that initView set from LocalDate.now() with selectedDate,
            // which keeps the last date picked in this fragment instance.
            String dateStr = selectedDate.format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH));
            edtDate.setText(dateStr);
            callGetOpeningHoursApi(dateStr);

            minimumOrder = CartFragment.minimumOrder;
            Log.d("minimumOrder", minimumOrder);

        }
        return view;

    }

    private void getArgs() {

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // The price is checked with getSerializable but read with getString. It is saved to
            // preferences straight away, and the label is set 50 ms later, after initView has
            // filled it from preferences.
            if (bundle.getSerializable("price") != null) {
                new PrefManager().setGrandPrice(activity, getArguments().getString("price"));
                new Handler().postDelayed(() -> {
                            txtTotalValue.setText(getArguments().getString("price"));
                        },
                        50);
            }
        }
    }

    private void initView(View view) {

        mApp = (MyApplication) activity.getApplicationContext();

        TextViewCustomBold txtDeliveryDateAndTime = view.findViewById(R.id.txtDeliveryDateAndTime);
        imgDate = view.findViewById(R.id.imgDate);
        spinnerArea = view.findViewById(R.id.spinnerArea);
        // The area spinner and its hint start hidden, and the spinner starts disabled.
        spinnerArea.setVisibility(View.GONE);
        spinnerArea.setEnabled(false);
        spinnerHint = view.findViewById(R.id.spinnerHint);
        spinnerHint.setVisibility(View.GONE);
        txtNote = view.findViewById(R.id.txtNote);
        edtDate = view.findViewById(R.id.edtDate);
        edtTime = view.findViewById(R.id.edtTime);
        viewTop = view.findViewById(R.id.viewTop);
        viewTxtNote = view.findViewById(R.id.viewTxtNote);
        viewDeliveryDateAndTime = view.findViewById(R.id.viewDeliveryDateAndTime);
        AppCompatImageView imgTime = view.findViewById(R.id.imgTime);

        // All delivery date and time widgets share one visibility, taken from the cart screen's
        // flag.
        if (CartFragment.isDeliveryTimeVisible) {
            edtTime.setVisibility(View.VISIBLE);
            edtDate.setVisibility(View.VISIBLE);
            imgTime.setVisibility(View.VISIBLE);
            imgDate.setVisibility(View.VISIBLE);
            txtNote.setVisibility(View.VISIBLE);
            viewTop.setVisibility(View.VISIBLE);
            viewDeliveryDateAndTime.setVisibility(View.VISIBLE);
            viewTxtNote.setVisibility(View.VISIBLE);
            txtDeliveryDateAndTime.setVisibility(View.VISIBLE);
        } else {
            edtTime.setVisibility(View.GONE);
            edtDate.setVisibility(View.GONE);
            imgTime.setVisibility(View.GONE);
            imgDate.setVisibility(View.GONE);

            txtNote.setVisibility(View.GONE);
            viewTop.setVisibility(View.GONE);
            viewDeliveryDateAndTime.setVisibility(View.GONE);
            viewTxtNote.setVisibility(View.GONE);
            txtDeliveryDateAndTime.setVisibility(View.GONE);
        }

        // below line is used for share your location
        txtDeliveryLocation = view.findViewById(R.id.txtDeliveryLocation);
        mapView = (CustomMapView) view.findViewById(R.id.mapView);
        viewShareYourLocationBg = view.findViewById(R.id.viewShareYourLocationBg);
        rbShareYourLocation = view.findViewById(R.id.rbShareYourLocation);
        TextViewCustom txtShareYourLocation = view.findViewById(R.id.txtShareYourLocation);
        View viewBelowShareLocationBg = view.findViewById(R.id.viewBelowShareLocationBg);
        rbDeliverTo = view.findViewById(R.id.rbDeliverTo);
        TextViewCustom txtDeliverTo = view.findViewById(R.id.txtDeliverTo);
        AppCompatImageView imgRightArrow = view.findViewById(R.id.imgRightArrow);
        AppCompatImageView imgRightArrowNew = view.findViewById(R.id.imgRightArrownew);
        AppCompatImageView imgRightArrowMap = view.findViewById(R.id.imgRightArrowMap);
        txtDeliveryAddress = view.findViewById(R.id.txtDeliveryAddress);

        // Arabic right-aligns the address, and each direction arrow is swapped to point left.
        if (new PrefManager().getAppLanguage(activity).equalsIgnoreCase(Constants.AR)) {
            txtDeliveryAddress.setGravity(Gravity.RIGHT);
        } else {
            txtDeliveryAddress.setGravity(Gravity.LEFT);
        }
        View viewPickUp = view.findViewById(R.id.viewPickUp);
        View viewDinein = view.findViewById(R.id.viewDinein);
        rbPickUp = view.findViewById(R.id.rbPickUp);
        rbDinein = view.findViewById(R.id.rbDinein);
        scrollView = view.findViewById(R.id.scrollView);
        TextViewCustom txtPickUp = view.findViewById(R.id.txtPickUp);
        txtDeliveryChargeValue = view.findViewById(R.id.txtDeliveryChargeValue);
        txtDeliveryChargeValue.setText("--");
        txtTotalValue = view.findViewById(R.id.txtTotalValue);
        AppCompatButton btnPlaceOrder = view.findViewById(R.id.btnPlaceOrder);
        txtTotalValue.setText(MyHelper.PriceFormatter(new PrefManager().getGrandPrice(activity), activity));

        if (new PrefManager().getAppLanguage(activity).contains(Constants.AR)) {
            imgRightArrow.setImageResource(R.mipmap.ic_left_arrow);
            imgRightArrow.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

            imgRightArrowMap.setImageResource(R.mipmap.ic_left_arrow);
            imgRightArrowMap.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

            imgRightArrowNew.setImageResource(R.mipmap.ic_left_arrow);
            imgRightArrowNew.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        } else {
            imgRightArrow.setImageResource(R.mipmap.ic_right_arrow);
            imgRightArrow.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

            imgRightArrowMap.setImageResource(R.mipmap.ic_right_arrow);
            imgRightArrowMap.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

            imgRightArrowNew.setImageResource(R.mipmap.ic_right_arrow);
            imgRightArrowNew.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        }

        rbShareYourLocation.setOnClickListener(this);
        rbDeliverTo.setOnClickListener(this);
        rbPickUp.setOnClickListener(this);
        rbDinein.setOnClickListener(this);

        // The date field cannot be edited directly; it changes only through the date listener or
        // the time validation.
        edtDate.setEnabled(false);
        edtTime.setOnClickListener(this);

        txtShareYourLocation.setOnClickListener(this);
        viewShareYourLocationBg.setOnClickListener(this);
        txtDeliverTo.setOnClickListener(this);
        imgRightArrow.setOnClickListener(this);
        viewBelowShareLocationBg.setOnClickListener(this);
        txtPickUp.setOnClickListener(this);
        viewPickUp.setOnClickListener(this);
        viewDinein.setOnClickListener(this);
        btnPlaceOrder.setOnClickListener(this);
        myApp = (MyApplication) activity.getApplicationContext();
        initMap();

        // The note is hidden at this point even when the cart flag made it visible above.
        txtNote.setVisibility(View.GONE);
        String dateStr = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH));
        edtDate.setText(dateStr);

    }

    /**
     * This defaults to today and is read in onCreateView to fill the date field and make the first
     * opening-hours request.
     */
    private LocalDate selectedDate = LocalDate.now();

    private DatePickerDialog.OnDateSetListener dateSelectedListener =
            (view, year, month, dayOfMonth) -> {
                // DatePicker reports months from 0, while LocalDate expects 1 to 12, hence the +1;
                // for example, month 0 becomes January.
                selectedDate =
                        LocalDate.of(
                                year, month + 1, dayOfMonth);
                if (selectedDate != null) {
                    // Without either location permission, the request is raised and the picked
                    // date is not written to the field and does not trigger a new opening-hours
                    // request. The date stays in selectedDate, though.
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                                    != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
                        return;
                    }
                    String formattedDate = selectedDate.format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH));
                    edtDate.setText(formattedDate);
                    // Each accepted date fetches opening hours for that day, so minTime and
                    // maxTime can change between date selections.
                    callGetOpeningHoursApi(formattedDate);
                }

            };


    private TimePickerDialog.OnTimeSetListener timeSelectedListener =
            (view, hourOfDay, minute) -> {
                selectedTime =
                        LocalTime.of(
                                hourOfDay, minute);
                if (selectedTime != null) {
                    // Nothing is validated or written until minTime has been set; before that, a
                    // picked time is stored in selectedTime only.
                    if (minTime != null) {
                        try {
                            SimpleDateFormat sdf24 = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
                            // "HH" gives the 24-hour hour even though the pattern also carries
                            // "a"; for 2:30 PM, sdf24 yields "02:30 PM" and df yields "14:30 PM".
                            // The second token of df's output is the 24-hour time kept in
                            // timenew1.
                            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm a", Locale.ENGLISH);

                            Date d = null;
                            sdf24.format(new Date());
                            // The date text is always "dd/MM/yyyy" and the time is formatted
                            // "hh:mm a" with an English locale, so the combined string matches the
                            // sdf24 pattern exactly. A text in any other shape throws
                            // ParseException, which is caught below and leaves both fields
                            // unchanged.
                            d = sdf24.parse(edtDate.getText().toString() + " " + selectedTime.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)));
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(d);
                            System.out.println("Time here " + sdf24.format(calendar.getTime()));
                            String time_String = sdf24.format(calendar.getTime());
                            String time_String12 = df.format(calendar.getTime());
                            // Both formatted strings always split into exactly three tokens: date,
                            // time and AM/PM marker. Index 2 therefore exists for both.
                            String[] separated = time_String.split(" ");
                            String[] separated12 = time_String12.split(" ");
                            String SelectedDate = separated[0];
                            String SelectedTime = separated[1];
                            timenew1 = separated12[1];
                            String amPm = separated[2];
                            System.out.println("Time here " + SelectedDate + SelectedTime);
                            Log.d("Constraints", "onTimeSet: timenew1" + timenew1);
                            // An empty or missing preparation time is stored back as "0", so the
                            // parseLong below never sees an empty string. A non-numeric value
                            // would still throw NumberFormatException, which the ParseException
                            // catch does not handle.
                            if (workingHoursResponse.getPreparationTime() == null || workingHoursResponse.getPreparationTime().equalsIgnoreCase("")) {
                                workingHoursResponse.setPreparationTime(0 + "");
                            }
                            // The selected time is compared against the opening time shifted back
                            // by the preparation time. With minTime 12:00 and a preparation time
                            // of 30, any time after 11:30 passes this bound.
                            LocalTime daffTime = minTime.minusMinutes(Long.parseLong(workingHoursResponse.getPreparationTime()));
                            // A time is accepted only when it is later than the current clock time
                            // and later than the shifted opening bound. The check compares times
                            // of day only and ignores the date, so a later date is still held to
                            // today's clock.
                            if (LocalTime.now().isBefore(selectedTime) && daffTime.isBefore(selectedTime)) {
                                edtDate.setText(SelectedDate);
                                edtTime.setText(SelectedTime.concat(" ").concat(amPm));
                            } else {
                                Dialog dialog = new Dialog(activity);
                                dialog.setContentView(R.layout.dialog_warning);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                yes_button = dialog.findViewById(R.id.btnokWarning);
                                ivDialogue = dialog.findViewById(R.id.ivDialogue);
                                txtTitle = dialog.findViewById(R.id.txt_warning);
                                txtTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                txtTitle.setText(activity.getString(R.string.msg_shopclosed,from,to));
                                // When the user confirms the warning, a time before minTime is
                                // written to the fields unchanged. Otherwise minTime is written in
                                // LocalTime's default form, such as "12:00", which differs from
                                // the "hh:mm a" form used elsewhere.
                                yes_button.setOnClickListener(v -> {
                                    if (selectedTime.isBefore(minTime)){
                                        edtDate.setText(SelectedDate);
                                        edtTime.setText(SelectedTime.concat(" ").concat(amPm));
                                    }else{
                                        edtDate.setText(SelectedDate);
                                        edtTime.setText(minTime+"");
                                    }
                                    dialog.dismiss();
                                });
                                dialog.show();

                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };


}
