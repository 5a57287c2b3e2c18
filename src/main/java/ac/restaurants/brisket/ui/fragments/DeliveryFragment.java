/*
 * Runs the checkout step between the cart and PurchaseFragment. It loads the shop's opening hours,
 * either from the stored slot response or from the opening-hours API, turns them into an allowed
 * delivery-time window and marks the shop on a map. Option choices and map taps end, directly or
 * through the address lookup or the next onResume, in callGetEstimateShippingInformation. Its
 * successful reply starts callGetShippingInformation, which fills the charge, the total, the
 * payment flags and the placement flags. Both request builders read the checked radio button,
 * workingHoursResponse and clsRegionList, so those must be set first. PrefManager keeps the chosen
 * option and address position so onResume can restore them.
 */
package ac.restaurants.brisket.ui.fragments;

import ac.restaurants.brisket.Interface.CallBackWithInteger;
import ac.restaurants.brisket.Interface.UpdateLocationCallBack;
import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.OneShop.Openinghours;
import ac.restaurants.brisket.model.request.EstimateShippingAddressRequest;
import ac.restaurants.brisket.model.request.ReqAddress;
import ac.restaurants.brisket.model.request.ReqRegion;
import ac.restaurants.brisket.model.request.ShippingInformationRequest;
import ac.restaurants.brisket.model.request.WorkingHoursRequest;
import ac.restaurants.brisket.model.response.Available_region;
import ac.restaurants.brisket.model.response.City;
import ac.restaurants.brisket.model.response.ClsGooglePlaceApiResponse;
import ac.restaurants.brisket.model.response.CustomAttribute;
import ac.restaurants.brisket.model.response.EstimateShippingResponse;
import ac.restaurants.brisket.model.response.PaymentMethod;
import ac.restaurants.brisket.model.response.ShippingInformationResponse;
import ac.restaurants.brisket.model.response.TermsAndConditionResponse;
import ac.restaurants.brisket.model.response.WorkingHoursResponse;
import ac.restaurants.brisket.model.response.country.ClsCountry;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.retrofit.ServiceGenerator;
import ac.restaurants.brisket.ui.CarMoveAnim;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.ui.adapters.PickupAdapter;
import ac.restaurants.brisket.ui.adapters.RegionSpinnerAdapter;
import ac.restaurants.brisket.ui.dialog.DialogWarning;
import ac.restaurants.brisket.utility.Constants;
import ac.restaurants.brisket.utility.CustomMapView;
import ac.restaurants.brisket.utility.EditTextCustom;
import ac.restaurants.brisket.utility.FragmentHelper;
import ac.restaurants.brisket.utility.GPSTracker;
import ac.restaurants.brisket.utility.GetGrandPriceHandler;
import ac.restaurants.brisket.utility.MyApplication;
import ac.restaurants.brisket.utility.MyHelper;
import ac.restaurants.brisket.utility.PrefManager;
import ac.restaurants.brisket.utility.RangeTimePickerDialog;
import ac.restaurants.brisket.utility.SphericalUtil;
import ac.restaurants.brisket.utility.TextViewCustom;
import ac.restaurants.brisket.utility.TextViewCustomBold;
import ac.restaurants.brisket.utility.Utility;
import android.Manifest;
import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import org.threeten.bp.Duration;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Delivery screen that resolves the delivery address from a location and lets the user pick a
 * delivery date and time. The time window is limited by the working hours and the preparation
 * time.
 *
 * Chooses between delivery, share-location, pickup and dine-in, shows the delivery charge and
 * total from the shipping-information call, and passes the chosen details to PurchaseFragment.
 * isVisa, isMaster, isCOD and pickup are static, so their values outlive this instance and are
 * read across screens.
 */
public class DeliveryFragment extends Fragment implements View.OnClickListener, UpdateLocationCallBack, CallBackWithInteger,
        DialogWarning.OnOkClick {

    /**
     * Set in the getMapAsync callback, so it is null until the map is ready. The opening-hours
     * code reaches it only inside try blocks, and handleMapAfterPermissionAccepted checks it for
     * null first.
     */
    private GoogleMap googleMap;
    private CustomMapView mapView;
    /**
     * Shop data for the chosen date. It is the first entry of an opening-hours API reply, or it is
     * rebuilt from the stored opening hours. Its coordinates, three delivery radii in kilometres,
     * country, region, city and preparation time feed the map distance check, the time checks and
     * both shipping request builders. It is null until the first opening-hours result arrives.
     */
    private WorkingHoursResponse workingHoursResponse;
    /**
     * Only ever set to true in this class, from the payment method codes in a shipping-information
     * reply; nothing here sets them back to false.
     */
    public static boolean isCOD, isMaster, isVisa;
    /**
     * Country id looked up in the cached country list to build the area spinner. It comes from the
     * opening hours, or from the lbl_jod string resource when the id there is null, empty or the
     * text "null".
     */
    public static String countryCode = "";
    /**
     * First result of the last device geocoding in getAddress. getReqAddress builds the street and
     * region from its feature name, first address line and sub-locality. It stays null if
     * geocoding has never succeeded.
     */
    public Address mMyCurLocation;
    private static final int MAP_ZOOM_RADIUS = 300;
    /**
     * Gate for the dialog shown on today's date before opening time or on another date. The dialog
     * appears only while the value is 1, raises it to 2, and its OK button sets it back to 1.
     * Static, so the gate holds across fragment instances.
     */
    public static int count = 1;
    /**
     * Static, so it persists across instances. Once a place-order tap has passed the checks, further
     * taps do nothing until onResume resets it.
     */
    public static int count_next = 0;
    /**
     * Both are parsed from the "to" and "from" texts as hour and minute. minTime is the earliest
     * allowed time. openTimePickerDialog moves it forward by the preparation time, and the time
     * listener subtracts that time again when it checks a pick. maxTime only acts as a gate in
     * openTimePickerDialog, which rebuilds it from "to".
     */
    private LocalTime maxTime, minTime;
    /**
     * Copy of the opening time used only to prefill the time field. On today's date after opening
     * it becomes now plus preparation time; when no opening time was parsed it becomes now.
     */
    private LocalTime minTimeForDisplayInto;
    private LocalTime maxTimeForDisplayInto;
    /**
     * Last time chosen in the picker. openTimePickerDialog reopens at this time once the time
     * field has text, and the warning dialog's OK button compares it with minTime.
     */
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
    /**
     * Root view cached across onCreateView calls. The layout is inflated and set up only while
     * this is null, so the widgets and their state are reused when the view is requested again.
     */
    private View view;
    Spinner spinnerArea;
    /**
     * Opening hours from the stored slot response, read when the date field is disabled. "0.0" is
     * written into its coordinates when they are missing, so the later parseDouble calls have a
     * number.
     */
    private Openinghours storedOpeningHours;
    private City mCity;
    Activity activity;
    /**
     * Name of the last region picked in the area spinner. It is empty until then, and it is sent
     * as the first address line when a geocoding result triggers an estimate.
     */
    String regionName = "";
    /**
     * 24-hour form of the accepted delivery time, such as "14:30", written by the time listener.
     */
    String deliveryTime24h = "";
    /**
     * Index into clsRegionList of the last region picked in the spinner. It is passed on as the
     * position for both shipping request builders, so it must stay within the list.
     */
    int areaPos = 0;
    /**
     * Counts area-spinner selection callbacks. Selections act only once it is at least 1, so the
     * callback fired when the adapter is set is not treated as a pick.
     */
    int check = 0;
    /**
     * Point chosen on the map, sent to the purchase screen as mapLatitude and mapLongitude. Both
     * are 0.0 until a map tap is accepted, and the first camera move centres on them.
     * onShareYourLocationClick reuses them only when both are positive.
     */
    private Double lat = 0.0, lng = 0.0;
    /**
     * Marker for the current map pick. The old marker is removed before a new one is added, so
     * only one pick marker shows at a time.
     */
    private Marker selectedPlaceMarker = null;
    View viewShareYourLocationBg;
    /**
     * Start point of the marker animation. The opening-hours load sets it to the shop's
     * coordinates and each accepted tap sets it to the tapped point, so the animation runs from
     * the shop or from the last pick to the new point.
     */
    double prLat = 0.0, prLng = 0.0;
    MyApplication mApp;
    /**
     * Copied from CartFragment.minimumOrder when the view is first built. It is parsed as a double
     * when the estimate returns nothing, and a null or empty value is replaced with "0.0" first.
     */
    String minimumOrder = "0.0", selectedAea = "";
    /**
     * One-element output array for Location.distanceBetween. It holds the metres from the shop to
     * the last tapped point.
     */
    float[] distance = new float[1];
    /**
     * Preparation time in minutes, as text, from the opening hours. openTimePickerDialog sets it
     * to "0" once it has added it to minTime, so later openings do not add it again.
     */
    private String preparationTime = "0";
    private String restaurantName = "";
    String fullAddress = "";
    /**
     * Opening ("from") and closing ("to") times as trimmed hour:minute text from the opening
     * hours. They are shown in the note and the warnings, and parsed into minTime and maxTime.
     */
    public String to = "", from = "";
    /**
     * Regions of the matched country, leaving out the three names in Constants.REGION_1 to
     * REGION_3, in spinner order. Spinner positions and the pos and cityPosition arguments of the
     * request builders index into it.
     */
    ArrayList<Object> clsRegionList = new ArrayList<>();
    int selectedCountry = -1;
    /**
     * Names from the chosen saved address, set in setAddressOnClickOfDeliverToView. They are used
     * for the deliver-to option in both request builders and are passed on to the purchase screen.
     */
    String firstname = "";
    String lastname = "";
    boolean isShippingAvailable;
    /**
     * Cleared when a tapped point lies beyond all three delivery radii or a shipping-information
     * call fails, and set by a successful one. checkValidationForPlacingOrder requires it.
     */
    private boolean isRegionAvailable;
    /**
     * Cleared by each option click and set only by a successful shipping-information reply. An
     * order therefore cannot be placed until the charge for the current option has loaded.
     */
    private boolean isOrderCanBePlaced = false;
    /**
     * Street text from the last address-lookup result. It becomes the street line of a
     * share-location shipping-information request.
     */
    private StringBuilder streetAddressForShareLocation = new StringBuilder();

    /**
     * Empty public constructor, which the framework needs to recreate the fragment.
     */
    public DeliveryFragment() {
    }

    /**
     * Records this fragment as the top one in MainActivity. onResume compares that tag before it
     * decides to replace the screen with a fresh instance.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) activity).setCurrentTopFragment("delivery_fragment");
    }

    /**
     * Forces the stored app language to Arabic or English and applies it to the activity's
     * resources before anything is inflated, so strings and layout match that choice.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String language = "";
        // Uses contains, not equals, so any stored value that includes the Arabic code counts as
        // Arabic. Every other value is normalised to English and written back.
        if (new PrefManager().getAppLanguage(activity).contains(Constants.AR)) {
            language = Constants.AR;
        } else {
            language = Constants.EN;
        }
        new PrefManager().setAppLanguage(activity, language);

        WebviewPaymentFragmnent.isfromwebview = 2;
        // Locale.setDefault also makes getAddress's Geocoder, which uses Locale.getDefault, answer
        // in this language.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        // Android N and later take setLocale; older versions only have the public locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
        } else
            config.locale = locale;
        activity.getResources().updateConfiguration(config, null);
        // The layout is inflated and set up only while no view is cached. A later call returns the
        // same view without redoing the setup or the opening-hours load.
        if (Utility.isValueNull(view)) {
            view = inflater.inflate(R.layout.fragment_delivery, container, false);
            initView(view);
            // The map view needs its own onCreate before getMapAsync can deliver a map. onResume,
            // onPause, onDestroy and onLowMemory forward the other lifecycle steps.
            mapView.onCreate(savedInstanceState);

            // Must run after initView, because its delayed task writes into txtTotalValue.
            getArgs();
            // selectedDate starts as today, so the first opening-hours request is for today's date
            // in dd/MM/yyyy form.
            String dateStr = selectedDate.format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH));
            edtDate.setText(dateStr);
            callGetOpeningHoursApi(dateStr);

            // Read once, when the view is first built. A cached view keeps this value.
            minimumOrder = CartFragment.minimumOrder;
            Log.d("minimumOrder", minimumOrder);

        }
        return view;

    }

    /**
     * Stores the "price" argument as the grand price and shows it 50 ms later, which is after
     * initView has shown the previously stored price. The presence check uses getSerializable
     * while the read uses getString, so the value is expected to be a String.
     */
    private void getArgs() {

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.getSerializable("price") != null) {
                new PrefManager().setGrandPrice(activity, getArguments().getString("price"));
                new Handler().postDelayed(() -> {
                            txtTotalValue.setText(getArguments().getString("price"));
                        },
                        50);
            }
        }
    }

    /**
     * Finds the views, sets their visibility from CartFragment.isDeliveryTimeVisible, mirrors
     * arrows and text gravity for Arabic, wires the clickable views to onClick and starts the map.
     * The date field is disabled and gets no click listener. callGetOpeningHoursApi reads that
     * disabled state to choose the stored opening hours over the API.
     */
    private void initView(View view) {

        mApp = (MyApplication) activity.getApplicationContext();

        TextViewCustomBold txtDeliveryDateAndTime = view.findViewById(R.id.txtDeliveryDateAndTime);
        imgDate = view.findViewById(R.id.imgDate);
        spinnerArea = view.findViewById(R.id.spinnerArea);
        // The area spinner stays hidden until the share-location option shows it.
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

        // Date and time fields, their icons, the note and their dividers show only when
        // CartFragment asks for a delivery time. checkValidation follows the same flag.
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
        mapView = view.findViewById(R.id.mapView);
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

        // Arabic aligns the address text to the right, other languages to the left.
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
        // "--" means no delivery charge is loaded. onClick refuses to place an order while the
        // charge field shows it, and each option click writes it back.
        txtDeliveryChargeValue.setText("--");
        txtTotalValue = view.findViewById(R.id.txtTotalValue);
        AppCompatButton btnPlaceOrder = view.findViewById(R.id.btnPlaceOrder);
        // The initial total is the stored grand price, before any delivery charge.
        txtTotalValue.setText(MyHelper.PriceFormatter(new PrefManager().getGrandPrice(activity), activity));

        // Arabic gets left-pointing arrows and other languages right-pointing ones, all tinted
        // with the primary colour.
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

        // Keeps the date field read-only. Its text comes from today's date or from the
        // opening-hours logic, and its disabled state selects the stored-hours path in
        // callGetOpeningHoursApi.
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
        // mApp and myApp refer to the same application object. myApp supplies the user and admin
        // tokens for API calls, and mApp is used as the toast context.
        myApp = (MyApplication) activity.getApplicationContext();
        initMap();

        // The note stays hidden until opening hours have been loaded and
        // CartFragment.isDeliveryTimeVisible allows it.
        txtNote.setVisibility(View.GONE);
        // onCreateView overwrites this text with selectedDate straight after initView returns.
        String dateStr = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH));
        edtDate.setText(dateStr);

    }

    /**
     * Delivery date; it starts as today. The OK buttons of the closed-shop dialogs set it to
     * tomorrow before leaving the screen. The today comparisons use it to decide whether the time
     * is moved to now plus the preparation time.
     */
    private LocalDate selectedDate = LocalDate.now();

    /**
     * Handles a date from the picker, whose month is zero-based, hence month + 1: picker month 0
     * becomes January. Without either location permission it requests fine location and stops
     * before the field changes. Otherwise it writes the date in dd/MM/yyyy form and reloads the
     * opening hours for it.
     */
    private DatePickerDialog.OnDateSetListener dateSelectedListener =
            (view, year, month, dayOfMonth) -> {
                selectedDate =
                        LocalDate.of(
                                year, month + 1, dayOfMonth);
                if (selectedDate != null) {
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                                    != PackageManager.PERMISSION_GRANTED) {
                        // Request code 101 is the one onRequestPermissionsResult handles.
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
                        return;
                    }
                    String formattedDate = selectedDate.format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH));
                    edtDate.setText(formattedDate);
                    callGetOpeningHoursApi(formattedDate);
                }

            };


    /**
     * Checks a picked time against the opening time and the current moment, using the date field's
     * text as the day. Picks are ignored while minTime is null, that is before any opening time
     * has been parsed. An accepted pick updates both fields. A rejected pick shows the closed-shop
     * dialog, whose OK button still writes a time.
     */
    private TimePickerDialog.OnTimeSetListener timeSelectedListener =
            (view, hourOfDay, minute) -> {
                selectedTime =
                        LocalTime.of(
                                hourOfDay, minute);
                if (selectedTime != null) {
                    if (minTime != null) {
                        try {
                            SimpleDateFormat format12h = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
                            // "HH" gives the 24-hour hour even though the pattern also carries
                            // "a"; for 2:30 PM, format12h yields "02:30 PM" and format24h yields
                            // "14:30 PM". The second token of format24h's output is the 24-hour
                            // time kept in deliveryTime24h.
                            SimpleDateFormat format24h = new SimpleDateFormat("dd/MM/yyyy HH:mm a", Locale.ENGLISH);

                            Date d = null;
                            format12h.format(new Date());
                            // The date text is always "dd/MM/yyyy" and the time is formatted
                            // "hh:mm a" with an English locale, so the combined string matches the
                            // format12h pattern exactly. A text in any other shape throws
                            // ParseException, which is caught below and leaves both fields
                            // unchanged.
                            d = format12h.parse(edtDate.getText().toString() + " " + selectedTime.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)));
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(d);
                            System.out.println("Time here " + format12h.format(calendar.getTime()));
                            String time12h = format12h.format(calendar.getTime());
                            String time24h = format24h.format(calendar.getTime());
                            // The 12-hour text splits on spaces into date, time and AM/PM marker.
                            // For a picked "02:30 PM", separated gives "02:30" and "PM" at indexes
                            // 1 and 2, and separated24 gives "14:30" at index 1.
                            String[] separated = time12h.split(" ");
                            String[] separated24 = time24h.split(" ");
                            String SelectedDate = separated[0];
                            String SelectedTime = separated[1];
                            deliveryTime24h = separated24[1];
                            String amPm = separated[2];
                            System.out.println("Time here " + SelectedDate + SelectedTime);
                            Log.d("Constraints", "onTimeSet: deliveryTime24h" + deliveryTime24h);
                            // A missing or empty preparation time is stored as "0", so the
                            // parseLong below always gets a number for those cases.
                            if (workingHoursResponse.getPreparationTime() == null || workingHoursResponse.getPreparationTime().equalsIgnoreCase("")) {
                                workingHoursResponse.setPreparationTime(0 + "");
                            }
                            // daffTime is the earliest allowed time minus the preparation time.
                            // With opening 12:00 and 30 minutes, openTimePickerDialog has raised
                            // minTime to 12:30, and daffTime comes back to 12:00, so 12:01 passes
                            // while 11:55 is rejected.
                            LocalTime daffTime = minTime.minusMinutes(Long.parseLong(workingHoursResponse.getPreparationTime()));
                            // A time is accepted only when the date and time are later than now
                            // and the time is later than the shifted opening bound, so a later
                            // date takes any time of day after that bound.
                            if (new Date().before(d) && daffTime.isBefore(selectedTime)) {
                                // Writes the date and the "hh:mm a" time exactly as parsed, so the
                                // field always holds the English 12-hour form here.
                                edtDate.setText(SelectedDate);
                                edtTime.setText(SelectedTime.concat(" ").concat(amPm));
                            } else {
                                // The dialog is neither cancellable nor closed by outside touches,
                                // so only its OK button dismisses it.
                                Dialog dialog = new Dialog(activity);
                                dialog.setContentView(R.layout.dialog_warning);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                yes_button = dialog.findViewById(R.id.btnokWarning);
                                ivDialogue = dialog.findViewById(R.id.ivDialogue);
                                txtTitle = dialog.findViewById(R.id.txt_warning);
                                txtTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                // msg_shopclosed is filled with the opening and closing texts, in
                                // that order.
                                txtTitle.setText(activity.getString(R.string.msg_shopclosed,from,to));
                                // When the user confirms the warning, a time before minTime is
                                // moved to minTime, written in LocalTime's default form, such as
                                // "12:00", which differs from the "hh:mm a" form used elsewhere.
                                // Any other time is written to the fields unchanged.
                                yes_button.setOnClickListener(v -> {
                                    if (!selectedTime.isBefore(minTime)){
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

    /**
     * Builds the area spinner from the cached country list. It finds the country whose id equals
     * countryCode, ignoring case, appends that country's regions except the three named by the
     * constants, and binds clsRegionList to the spinner. With no cached list it calls
     * callGetCountryPhoneByAbreviation, which fetches and caches the list first. A user pick then
     * requests a shipping estimate for that region. Any exception is printed and the progress
     * indicator closed.
     */
    private void callGetCountryPhoneByAbreviation1() {
        try {
            if (new PrefManager().getCountryListResponse(activity) != null) {
                ArrayList<ClsCountry> countryList = new PrefManager().getCountryListResponse(activity);

                ClsCountry clsCountry = null;
                for (int i = 0; i < countryList.size(); i++) {
                    if (countryList.get(i).getId().equalsIgnoreCase(countryCode)) {
                        clsCountry = countryList.get(i);
                        Log.d("Constraints", "callGetCountryPhoneByAbreviation1: " + clsCountry);
                        break;
                    }
                }
                if (clsCountry != null) {
                    // When no country matches or it has no regions, the adapter is still set,
                    // showing whatever clsRegionList already holds.
                    if (clsCountry.getAvailableRegions() != null && !clsCountry.getAvailableRegions().isEmpty()) {
                        for (ClsCountry.AvailableRegionsEntity availableRegionsEntity : clsCountry
                                .getAvailableRegions()) {
                            // A region whose lower-cased name equals one of the three constants is
                            // left out of the list.
                            if (!availableRegionsEntity.getName().toLowerCase().equals(Constants.REGION_1) &&
                                    !availableRegionsEntity.getName().toLowerCase().equals(Constants.REGION_2) &&
                                    !availableRegionsEntity.getName().toLowerCase().equalsIgnoreCase(Constants.REGION_3)) {
                                clsRegionList.add(availableRegionsEntity);
                            }
                        }
                        spinnerHint.setVisibility(View.GONE);
                    }
                }
                final RegionSpinnerAdapter adapter = new RegionSpinnerAdapter(activity, clsRegionList, true, true);
                spinnerArea.setAdapter(adapter);
                spinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
                        Log.d("Constraints", "onItemSelected: ");
                        if (check >= 1) {
                            if (new PrefManager().getAppLanguage(activity).contains(Constants.AR)) {
                                regionName = ((ClsCountry.AvailableRegionsEntity) clsRegionList.get(position)).getName();
                            } else {
                                regionName = ((ClsCountry.AvailableRegionsEntity) clsRegionList.get(position)).getName();
                            }
                            // The position is kept so that the shipping-information request later
                            // reads the same entry from clsRegionList.
                            areaPos = position;
                            // The region name goes in as both street lines of the estimate
                            // request, and the reply shows a progress indicator.
                            callGetEstimateShippingInformation(null, regionName, regionName, true, areaPos);
                        }
                        check++;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

            } else {
                callGetCountryPhoneByAbreviation();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utility.cancelProgress();
        }
    }

    private LatLngBounds calculateBounds(LatLng center, double radiusMeters) {
        LatLng northPoint =
                SphericalUtil.computeOffset(center, radiusMeters, 0);
        LatLng eastPoint =
                SphericalUtil.computeOffset(center, radiusMeters, 90);
        LatLng southPoint =
                SphericalUtil.computeOffset(center, radiusMeters, 180);
        LatLng westPoint =
                SphericalUtil.computeOffset(center, radiusMeters, 270);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        return builder
                .include(northPoint)
                .include(eastPoint)
                .include(southPoint)
                .include(westPoint)
                .build();
    }

    /**
     * Initializes the maps library, ignoring any failure, then waits for the map asynchronously.
     * Once it arrives the map is stored and, if either location permission is granted, finished in
     * handleMapAfterPermissionAccepted. Otherwise fine location is requested with code 101, and
     * onRequestPermissionsResult continues the setup.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initMap() {
        try {
            MapsInitializer.initialize(activity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapView.getMapAsync(googleMap -> {
            this.googleMap = googleMap;
            if (ActivityCompat.checkSelfPermission(activity, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat
                    .checkSelfPermission(activity, permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{permission.ACCESS_FINE_LOCATION}, 101);
                return;
            }
            handleMapAfterPermissionAccepted();
        });
    }

    /**
     * Accepts a map point only inside the shop's delivery area, and does nothing before opening
     * hours have loaded. An accepted point gets a new marker animated from the previous point. It
     * is geocoded on the device, becomes the chosen lat/lng and the previous point, and selects
     * share-location. Half a second later the address lookup and the grand-price refresh run.
     */
    private void onMapClick(final LatLng point) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(point);
        if (workingHoursResponse != null) {
            // Missing shop coordinates are replaced with "0.00", so parseDouble gets a number.
            if (workingHoursResponse.getLatitude() == null || workingHoursResponse.getLatitude().equalsIgnoreCase("")) {
                workingHoursResponse.setLatitude("0.00");
            }
            if (workingHoursResponse.getLongitude() == null || workingHoursResponse.getLongitude().equalsIgnoreCase("")) {
                workingHoursResponse.setLongitude("0.00");
            }
            Location.distanceBetween(Double.parseDouble(workingHoursResponse.getLatitude()),
                    Double.parseDouble(workingHoursResponse.getLongitude()),
                    point.latitude,
                    point.longitude,
                    distance);
            Log.d("Constraints", "onMapClick: " + distance[0]);
            // The radii are kilometres, times 1000 to compare with the metres from
            // distanceBetween. For radii 2, 4 and 6, a point 6,500 m away exceeds all three and is
            // dropped, while one at 5,000 m is kept. The region texts must parse as numbers.
            if (distance[0] > Double.parseDouble(workingHoursResponse.getRegion1()) * 1000 &&
                    distance[0] > (Double.parseDouble(workingHoursResponse.getRegion2())) * 1000 &&
                    distance[0] > Double.parseDouble(workingHoursResponse.getRegion3()) * 1000) {
                isRegionAvailable = false;
                rbShareYourLocation.setChecked(false);
                rbShareYourLocation.setButtonDrawable(R.drawable.ic_radio_deselected);
                rbDeliverTo.setChecked(false);
                rbDeliverTo.setButtonDrawable(R.drawable.ic_radio_deselected);
                rbPickUp.setChecked(false);
                rbPickUp.setButtonDrawable(R.drawable.ic_radio_deselected);
                return;
            }
            // Removes the previous pick marker so only one remains.
            if (selectedPlaceMarker != null) selectedPlaceMarker.remove();
            selectedPlaceMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(point.latitude, point.longitude)).draggable(true).visible(true));

            // Animates the new marker from prLat/prLng, which is the shop or the last pick, to the
            // tapped point.
            CarMoveAnim.startcarAnimation(
                    selectedPlaceMarker,
                    googleMap,
                    new LatLng(prLat, prLng),
                    new LatLng(point.latitude, point.longitude), 0, new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            // Runs before lat and lng change, so mMyCurLocation already describes this point when
            // getReqAddress reads it in the delayed task.
            getAddress(point.latitude, point.longitude);
            lat = point.latitude;
            lng = point.longitude;
            prLat = point.latitude;
            prLng = point.longitude;
            rbShareYourLocation.setChecked(true);
            rbShareYourLocation.setButtonDrawable(R.drawable.ic_radio_selected);
            rbDeliverTo.setChecked(false);
            rbDeliverTo.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbPickUp.setChecked(false);
            rbPickUp.setButtonDrawable(R.drawable.ic_radio_deselected);
            final Handler handler = new Handler();
            // The delayed task reads lat, lng and distance when it runs, so a newer tap within 500
            // ms changes what this task sends.
            handler.postDelayed(() -> {
                callGetGoogleAddress(lat + "," + lng, distance);
                refreshPosition(getReqAddress(), true);
            }, 500);
        }
    }

    /**
     * Reaches the spinner's private mPopup field by reflection to set the dropdown height to the
     * _250sdp dimension. If the field is missing, is not a ListPopupWindow or cannot be read, the
     * exception is swallowed and the default height stays.
     */
    private void SpinnerHeight(Spinner spinner) {
        try {
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            android.widget.ListPopupWindow popupWindow = (ListPopupWindow) popup.get(spinner);
            popupWindow.setHeight((int) getResources().getDimension(R.dimen._250sdp));
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
        }
    }

    /**
     * Handles request code 101 only. A grant of the first requested permission finishes the map
     * setup. A denial, or an empty result from a cancelled request, shows a message and, if the
     * map exists, clears it and removes the tap handler so no point can be picked.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    handleMapAfterPermissionAccepted();
                } else {
                    Utility.displayMessage(activity, activity.getString(R.string.all_permission_denied));
                    if (googleMap != null) {
                        googleMap.clear();
                        googleMap.setOnMapClickListener(null);
                    }
                }
                break;
            }
        }
    }

    /**
     * Turns on the my-location layer, starts reading the location, enables map taps and centres
     * the camera on lat/lng at zoom 14. That is 0,0 before any pick. The opening-hours reload at
     * the end runs even without a map, so this repeats the load that onCreateView started.
     */
    private void handleMapAfterPermissionAccepted() {
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            googleMap.getUiSettings().setCompassEnabled(true);
            getLocation();
            googleMap.setOnMapClickListener(point -> onMapClick(point));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 14.0f));
        }
        // Falls back to today's date when selectedDate is null.
        String openingDate = selectedDate == null ? LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH))
                : selectedDate.format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH));
        edtDate.setText(openingDate);
        callGetOpeningHoursApi(openingDate);
    }

    /**
     * Creates a GPSTracker. If it can report a location, shareMyLocation geocodes the position and
     * refreshes the price and address. Otherwise the location-settings request is shown.
     */
    private void getLocation() {
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            googleMap.getUiSettings().setCompassEnabled(true);
        }
        gpsTracker = new GPSTracker(activity);
        if (gpsTracker.canGetLocation()) {
            LatLng myLatLng = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());
            int actionBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());

            shareMyLocation();
        } else {
            displayLocationSettingsRequest(activity);
        }
    }

    private void drawCircle(LatLng circleCenter) {
        if (workingHoursResponse == null) {
            return;
        }
        ArrayList<Integer> radiusList = new ArrayList<>();
        if (!Utility.isStringNull(workingHoursResponse.getRegion1()))
            radiusList.add(Integer.parseInt(workingHoursResponse.getRegion1()) * 1000);
        if (!Utility.isStringNull(workingHoursResponse.getRegion2()))
            radiusList.add((Integer.parseInt(workingHoursResponse.getRegion2())) * 1000);
        if (!Utility.isStringNull(workingHoursResponse.getRegion3()))
            radiusList.add(Integer.parseInt(workingHoursResponse.getRegion3()) * 1000);
        if (radiusList.size() == 0) {
            radiusList.add(2 * 1000);
            radiusList.add(4 * 1000);
            radiusList.add(6 * 1000);
        }
        for (int radius : radiusList) {
            googleMap.addCircle(new CircleOptions()
                    .center(circleCenter)
                    .radius(radius)
                    .strokeWidth(6)
                    .strokeColor(ContextCompat.getColor(activity, R.color.blue_CC368CEC))
                    .fillColor(ContextCompat.getColor(activity, R.color.blue_aec9f5))
                    .visible(true)
                    .clickable(false)
            );
        }
    }

    /**
     * Asks the location services whether high-accuracy settings are met, for a request with a 10 s
     * interval and a 5 s fastest interval. When the user can fix them, a resolution dialog starts
     * with code 102, which onActivityResult acts on. The client is disconnected as soon as the
     * result arrives.
     */
    private void displayLocationSettingsRequest(Context context) {
        final int REQUEST_LOCATION = 102;
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(settingsResult -> {
            googleApiClient.disconnect();
            final Status status = settingsResult.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    // All location settings are satisfied. The client can initialize location requests here.
                    Log.i("tagtag", "All location settings are satisfied.");
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    Log.i("tagtag", "Location settings are not satisfied. Show the user a dialog to " +
                            "upgrade location settings ");
                    try {
                        // Show the dialog by calling startResolutionForResult(), and check the result
                        // in onActivityResult().
                        status.startResolutionForResult(activity, REQUEST_LOCATION);
                    } catch (IntentSender.SendIntentException e) {
                        Log.i("tagtag", "PendingIntent unable to execute request.");
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    Log.i("tagtag", "Location settings are inadequate, and cannot be " +
                            "fixed here. Dialog not created.");
                    break;
            }
        });
    }

    /**
     * Acts only on code 102 with RESULT_OK, meaning location was switched on, and reads the
     * location again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 102:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // All required changes were successfully made
                        getLocation();
                        break;
                }
                break;
        }
    }

    /**
     * Runs whenever the screen comes back, for example from the pickup location or address
     * screens. It gives the share-location strip its short height, hides the spinner and reopens
     * the place-order gate. It then restores the radio buttons from the saved option. For
     * deliver-to, pick-up and dine-in it also reloads the address and shipping estimate. With no
     * saved option, all four buttons are cleared.
     */
    @Override
    @SuppressLint({"StringFormatInvalid", "SetTextI18n"})
    public void onResume() {
        super.onResume();
        mapView.onResume();
        ViewGroup.LayoutParams layoutParams = viewShareYourLocationBg.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Tablets use _28sdp and phones _40sdp; a share-location click enlarges the strip to
        // _62sdp or _74sdp to make room for the spinner.
        if (Utility.isTablet(activity)) {
            layoutParams.height = (int) activity.getResources().getDimension(R.dimen._28sdp);
        } else {
            layoutParams.height = (int) activity.getResources().getDimension(R.dimen._40sdp);
        }
        viewShareYourLocationBg.setLayoutParams(layoutParams);
        spinnerArea.setVisibility(View.GONE);
        count_next = 0;
        Log.d("onresumecall", "onresumecall" + PickupAdapter.address);

        rbPickUp.setChecked(false);
        rbDinein.setChecked(false);
        rbDinein.setButtonDrawable(R.drawable.ic_radio_deselected);
        // With a pickup address set and another fragment recorded as the top one, the screen is
        // replaced with a fresh DeliveryFragment.
        if (PickupAdapter.address != null && PickupAdapter.address.length() != 0) {
            if (getActivity() != null && !((MainActivity) getActivity()).getCurrentTopFragment().equalsIgnoreCase("delivery_fragment"))
                new FragmentHelper().fragmentRefresher(getActivity(), new DeliveryFragment());
        }
        // The saved option decides which radio is restored. onClick and onPlaceOrderClick write
        // it, and onDestroy clears it.
        String address = new PrefManager().getSelectedOptionForDelivery(activity);
        if (address.equals(Constants.SHARE_YOUR_LOCATION)) {
            rbShareYourLocation.setChecked(true);
            rbShareYourLocation.setButtonDrawable(R.drawable.ic_radio_selected);
            rbDeliverTo.setChecked(false);
            rbDeliverTo.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbPickUp.setChecked(false);
            rbPickUp.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbDinein.setChecked(false);
            rbDinein.setButtonDrawable(R.drawable.ic_radio_deselected);
        } else if (address.equals(Constants.DELIVER_TO)) {
            rbDeliverTo.setChecked(true);
            rbDeliverTo.setButtonDrawable(R.drawable.ic_radio_selected);
            rbShareYourLocation.setChecked(false);
            rbShareYourLocation.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbPickUp.setChecked(false);
            rbPickUp.setButtonDrawable(R.drawable.ic_radio_deselected);
            setAddressOnClickOfDeliverToView();
            rbDinein.setChecked(false);
            rbDinein.setButtonDrawable(R.drawable.ic_radio_deselected);
        } else if (address.equals(Constants.PICK_UP)) {
            // The restaurant address label is prefixed to the pickup address, which is also saved
            // as the pick-up address. Without one, the no-address text shows.
            if (PickupAdapter.address != null && !PickupAdapter.address.equalsIgnoreCase("")) {
                txtDeliveryAddress.setText(activity.getString(R.string.restaurant_address) + PickupAdapter.address);
                new PrefManager().setPickUpAddress(getContext(), PickupAdapter.address);
            } else {
                txtDeliveryAddress.setText(activity.getString(R.string.no_address_found));
            }
            if (PickupAdapter.address != null && !PickupAdapter.address.equalsIgnoreCase(""))
                rbPickUp.setChecked(true);
            else
                rbPickUp.setChecked(false);
            rbPickUp.setButtonDrawable(R.drawable.ic_radio_selected);
            rbShareYourLocation.setChecked(false);
            rbShareYourLocation.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbDeliverTo.setChecked(false);
            rbDeliverTo.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbDinein.setChecked(false);
            rbDinein.setButtonDrawable(R.drawable.ic_radio_deselected);
            // Repeats the radio setup and asks for a free-shipping estimate for the shop, position
            // 0.
            onPickUpClick();


        } else if (address.equals(Constants.DINE_IN)) {
            if (PickupAdapter.address != null && !PickupAdapter.address.equalsIgnoreCase("")) {
                txtDeliveryAddress.setText(activity.getString(R.string.restaurant_address_dinein) + PickupAdapter.address);
                new PrefManager().setPickUpAddress(getContext(), PickupAdapter.address);
            } else {
                txtDeliveryAddress.setText(activity.getString(R.string.no_address_found));
            }
            if (PickupAdapter.address != null && !PickupAdapter.address.equalsIgnoreCase(""))
                rbDinein.setChecked(true);
            else
                rbDinein.setChecked(false);
            rbDinein.setButtonDrawable(R.drawable.ic_radio_selected);
            rbShareYourLocation.setChecked(false);
            rbPickUp.setChecked(false);
            rbPickUp.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbShareYourLocation.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbDeliverTo.setChecked(false);
            rbDeliverTo.setButtonDrawable(R.drawable.ic_radio_deselected);
            // Dine-in asks for the free-shipping estimate directly, with empty address lines and
            // position 0.
            callGetEstimateShippingInformation(null, "", "", true, 0);

        } else {
            rbShareYourLocation.setChecked(false);
            rbShareYourLocation.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbDeliverTo.setChecked(false);
            rbDeliverTo.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbPickUp.setChecked(false);
            rbPickUp.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbDinein.setChecked(false);
            rbDinein.setButtonDrawable(R.drawable.ic_radio_deselected);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Forwards destruction to the map view. The saved option is cleared and the address position
     * set to -1, so a later instance restores no option, and setAddressOnClickOfDeliverToView
     * picks the first address again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        new PrefManager().setSelectedOptionForDelivery(activity, "");
        new PrefManager().setSelectedOptionForDelivery(activity, "");
        new PrefManager().setDeliveryAddressPosition(activity, -1);
    }

    /**
     * Forwards the low-memory signal to the map view.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Geocodes the tracker's current position into mMyCurLocation, then builds a request address
     * from it and refreshes the price and address text.
     */
    @SuppressLint("SetTextI18n")
    private void shareMyLocation() {
        getAddress(gpsTracker.getLatitude(), gpsTracker.getLongitude());
        ReqAddress address = getReqAddress();
        refreshPosition(address, true);
    }

    /**
     * Also the UpdateLocationCallBack entry point. It first asks for a new grand price for the
     * address, then updates the address line for the checked option. Share-location with no saved
     * delivery address only clears PickupAdapter.address. Deliver-to reselects itself and shows
     * the saved address or the no-address text. Pick-up and dine-in change the text only when the
     * opening hours have both an address and a city.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void refreshPosition(ReqAddress address, Boolean loading) {
        getGrandPrice(address, loading);
        if (Utility.isStringNull(new PrefManager().getDeliveryAddress(activity)) && rbShareYourLocation.isChecked()) {
            if (PickupAdapter.address != null)
                PickupAdapter.address = "";

        } else if (rbDeliverTo.isChecked()) {
            if (PickupAdapter.address != null)
                PickupAdapter.address = "";
            rbDeliverTo.setChecked(true);
            rbDeliverTo.setButtonDrawable(R.drawable.ic_radio_selected);
            rbPickUp.setChecked(false);
            rbPickUp.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbShareYourLocation.setChecked(false);
            rbShareYourLocation.setButtonDrawable(R.drawable.ic_radio_deselected);
            if (!Utility.isStringNull(new PrefManager().getDeliveryAddress(activity)))
                txtDeliveryAddress.setText(new PrefManager().getDeliveryAddress(activity));
            else
                txtDeliveryAddress.setText(activity.getString(R.string.no_address_found));
        } else if (rbPickUp.isChecked()) {
            if (workingHoursResponse != null && !Utility.isStringNull(workingHoursResponse.getAddress()) && !Utility.isStringNull(workingHoursResponse.getCity())) {
                if (PickupAdapter.address != null) {
                    Log.d("addressdelevery", "addressdelevery" + PickupAdapter.address);
                    txtDeliveryAddress.setText(activity.getString(R.string.restaurant_address) + PickupAdapter.address);
                } else if (workingHoursResponse != null && !Utility.isStringNull(workingHoursResponse.getAddress())) {
                    if (PickupAdapter.address != null) {
                        Log.d("addressdelevery", "addressdelevery" + PickupAdapter.address);
                        txtDeliveryAddress.setText(activity.getString(R.string.restaurant_address) + PickupAdapter.address);
                    }

                } else
                    txtDeliveryAddress.setText(activity.getString(R.string.no_address_found));
            }
        } else if (rbDinein.isChecked()) {
            if (workingHoursResponse != null && !Utility.isStringNull(workingHoursResponse.getAddress()) && !Utility.isStringNull(workingHoursResponse.getCity())) {
                if (PickupAdapter.address != null) {
                    Log.d("addressdelevery", "addressdelevery" + PickupAdapter.address);
                    txtDeliveryAddress.setText(activity.getString(R.string.restaurant_address_dinein) + PickupAdapter.address);
                } else if (workingHoursResponse != null && !Utility.isStringNull(workingHoursResponse.getAddress())) {
                    if (PickupAdapter.address != null) {
                        Log.d("addressdelevery", "addressdelevery" + PickupAdapter.address);
                        txtDeliveryAddress.setText(activity.getString(R.string.restaurant_address_dinein) + PickupAdapter.address);
                    }

                } else
                    txtDeliveryAddress.setText(activity.getString(R.string.no_address_found));
            }
        }
    }

    /**
     * Passes the first street line and the region to GetGrandPriceHandler, only when street,
     * region and telephone are present. Any exception, including one from a null address, is
     * printed and ignored, so the total simply stays as it was.
     */
    public void getGrandPrice(ReqAddress address, Boolean loading) {
        try {
            if (address.getStreet().get(0) != null && address.getRegion().getRegion() != null && address.getRegion() != null && address.getTelephone().length() != 0 && address.getStreet().size() != 0) {
                GetGrandPriceHandler getGrandPriceHandler = new GetGrandPriceHandler();
                getGrandPriceHandler.addShippingAddressToCartGetTotalGrandPrice((AppCompatActivity) activity, address.getStreet().get(0), address.getRegion().getRegion(), myApp, address.getRegion(), loading);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a request address from mMyCurLocation and mCity. The first city region whose name
     * contains the first address line, or equals the sub-locality, supplies the id, code and name,
     * with the feature name as the street. Otherwise the street holds the first address line, or
     * the no-address text twice when there is none. It returns null only when an exception is
     * thrown.
     */
    private ReqAddress getReqAddress() {
        ReqAddress address = new ReqAddress();
        try {
            if (mCity != null && mCity.getAvailable_regions() != null && mCity.getAvailable_regions().size() > 0) {
                for (Available_region availableRegion : mCity.getAvailable_regions()) {
                    if (mMyCurLocation != null && !Utility.isStringNull(mMyCurLocation.getFeatureName()) && (availableRegion.getName().contains(mMyCurLocation.getAddressLine(0)) || availableRegion.getName().equals(mMyCurLocation.getSubLocality()))) {
                        address.setRegion_id(availableRegion.getId());
                        address.setCity(mMyCurLocation.getAdminArea());
                        ArrayList<String> street = new ArrayList<>();
                        street.add(mMyCurLocation.getFeatureName());
                        address.setStreet(street);
                        ReqRegion region = new ReqRegion();
                        region.setRegion_id(availableRegion.getId());
                        region.setRegion_code(availableRegion.getCode());
                        region.setRegion(availableRegion.getName());
                        address.setRegion(region);
                        return address;
                    }
                }
            }
            // No matching region: fall back to the city's last available region
            Available_region available_region = new Available_region();
            ReqRegion region = new ReqRegion();
            if (mCity != null && mCity.getAvailable_regions() != null && mCity.getAvailable_regions().size() > 0) {
                // The last region of the city supplies the id and code, and its name becomes the
                // city.
                available_region = mCity.getAvailable_regions().get(mCity.getAvailable_regions().size() - 1);
                address.setRegion_id(available_region.getId());
                address.setCity(available_region.getName());
            }
            ArrayList<String> street = new ArrayList<>();
            if (mMyCurLocation != null && !Utility.isStringNull(mMyCurLocation.getAddressLine(0))) {
                street.add(mMyCurLocation.getAddressLine(0));
                region.setRegion(mMyCurLocation.getAddressLine(0));
            } else {
                street.add("No address found");
                street.add("No address found");
            }
            address.setStreet(street);
            region.setRegion_id(available_region.getId());
            region.setRegion_code(available_region.getCode());
            address.setRegion(region);
            return address;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Scrolls vertically so that the view's top, measured from the scroll view through every
     * intermediate parent, reaches the top of the visible area.
     */
    private void scrollToView(final ScrollView scrollViewParent, final View view) {
        Point childOffset = new Point();
        getDeepChildOffset(scrollViewParent, view.getParent(), view, childOffset);
        scrollViewParent.smoothScrollTo(0, childOffset.y);
    }

    // Adds up the view's offsets through its ancestors until the given parent is reached
    private void getDeepChildOffset(final ViewGroup parent, final ViewParent child, final View view, final Point accumulatedOffset) {
        // Each level adds the child's left and top, which are relative to its own parent, and the
        // recursion stops once the given parent is reached. A view 20 px down inside a layout that
        // is 300 px down in the scroll view gives y = 320. The view must lie inside the scroll
        // view, because every ancestor is cast to ViewGroup.
        ViewGroup parentGroup = (ViewGroup) child;
        accumulatedOffset.x += view.getLeft();
        accumulatedOffset.y += view.getTop();
        if (parentGroup.equals(parent)) {
            return;
        }
        getDeepChildOffset(parent, parentGroup.getParent(), parentGroup, accumulatedOffset);
    }

    /**
     * Sends "lat,lng", the maps key and the app language to callGooglePlaceApi. The result is
     * shown as street plus area in the address line, and the street is kept for the share-location
     * request. An estimate then follows with the spinner's region name and position. A null body
     * or an empty result list shows the unrecognised-address message, and a network failure shows
     * its text.
     */
    private void callGetGoogleAddress(String latLng, final float[] distance) {

        if (activity != null) {

            // This progress indicator is closed by the estimate's reply, which is started with
            // isProgress false and so shows no second one.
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

                        // Walks every result and each of its types; a later matching result
                        // overwrites what an earlier one built, so the last match wins.
                        if (dataResponse.getResults() != null && !dataResponse.getResults().isEmpty()) {

                            for (int i = 0; i < dataResponse.getResults().size(); i++) {

                                if (dataResponse.getResults().get(i).getTypes() != null && !dataResponse.getResults().get(i).getTypes().isEmpty()) {

                                    for (int j = 0; j < dataResponse.getResults().get(i).getTypes().size(); j++) {

                                        if (dataResponse.getResults().get(i).getTypes().get(j) != null && !dataResponse.getResults().get(i).getTypes().get(j).isEmpty()) {

                                            // A street-address result builds the street from its
                                            // street number and route components.
                                            if (dataResponse.getResults().get(i).getTypes().get(j).toLowerCase().equals(Constants.streetAddress)) {

                                                if (dataResponse.getResults().get(i).getAddress_components() != null && !dataResponse.getResults().get(i).getAddress_components().isEmpty()) {

                                                    for (int k = 0; k < dataResponse.getResults().get(i).getAddress_components().size(); k++) {

                                                        if (dataResponse.getResults().get(i).getAddress_components().get(k).getTypes() != null && !dataResponse.getResults().get(i).getAddress_components().get(k).getTypes().isEmpty()) {

                                                            for (String type : dataResponse.getResults().get(i).getAddress_components().get(k).getTypes()) {

                                                                if (!Utility.isStringNull(type)) {

                                                                    if (type.toLowerCase().equals(Constants.streetNumber)) {

                                                                        if (dataResponse.getResults().get(i).getAddress_components().get(k).getLong_name() != null) {

                                                                            // A street number restarts the street text, and a
                                                                            // route is appended after a space. For the usual
                                                                            // order, number N then route R gives "N R".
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

                                                                            // Restarts the street text, so a route result keeps
                                                                            // only the route name and drops any street built
                                                                            // from earlier results.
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

                                            // A neighbourhood result rebuilds the area text. This
                                            // is checked separately from the street cases above,
                                            // so one result can feed both.
                                            if (dataResponse.getResults().get(i).getTypes().get(j).toLowerCase().equals(Constants.streetNeighborhood)) {

                                                if (dataResponse.getResults().get(i).getAddress_components() != null && !dataResponse.getResults().get(i).getAddress_components().isEmpty()) {

                                                    for (int k = 0; k < dataResponse.getResults().get(i).getAddress_components().size(); k++) {

                                                        if (dataResponse.getResults().get(i).getAddress_components().get(k).getTypes() != null && !dataResponse.getResults().get(i).getAddress_components().get(k).getTypes().isEmpty()) {

                                                            for (String type : dataResponse.getResults().get(i).getAddress_components().get(k).getTypes()) {

                                                                if (type != null && !type.isEmpty()) {

                                                                    if (type.toLowerCase().equals(Constants.streetNeighborhood)) {

                                                                        if (dataResponse.getResults().get(i).getAddress_components().get(k).getLong_name() != null) {

                                                                            // The neighbourhood restarts the area text.
                                                                            // Sublocality, locality and country are then
                                                                            // appended with ", " in the order the components
                                                                            // arrive, such as "Nbh, Sub, City, Country".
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

                                    // A result with no types closes the progress indicator, but
                                    // the loop goes on to the next result.
                                    Utility.cancelProgress();
                                }
                            }

                            // The field now shares this builder, so it holds the last street text
                            // found, or stays empty when nothing matched.
                            streetAddressForShareLocation = streetName;

                            // Shown as "street, area": a street S and an area A give "S, A".
                            txtDeliveryAddress.setText(streetName + ", " + address);

                            // Sends the spinner's region name as the first line and an empty
                            // second line, without a second progress indicator.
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

                    Utility.alertDialog(activity, t.getMessage(), false);
                }
            });
        }
    }

    /**
     * Geocodes on the calling thread with the device Geocoder in the default locale, asking for up
     * to 9 results and using the first. fullAddress changes only when that first address line is
     * not empty, while mMyCurLocation always takes the first result. An empty list or a geocoder
     * error throws into the catch and leaves both unchanged.
     */
    public void getAddress(double lat, double lng) {
        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 9);
            Address address = addresses.get(0);
            if (!Utility.isStringNull(address.getAddressLine(0))) {
                fullAddress = address.getAddressLine(0);
            }
            mMyCurLocation = address;

            Log.v("IGA", "Address" + fullAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the date picker at selectedDate, or today when it is null, with today as the minimum
     * and a fixed maximum. Months are converted to the picker's zero-based form, so a selectedDate
     * in March opens at month 2.
     */
    private void openDatePickerDialog() {

        DatePickerDialog datePickerDialog;

        if (selectedDate != null) {

            datePickerDialog = new DatePickerDialog(activity, dateSelectedListener, selectedDate.getYear(), selectedDate.getMonthValue() - 1, selectedDate.getDayOfMonth());

            Calendar calendar = Calendar.getInstance();

            // Latest selectable date is ten days from now
            calendar.setTimeInMillis(System.currentTimeMillis() + 10 * 24 * 3600 * 1000);

            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        } else {

            datePickerDialog = new DatePickerDialog(activity, dateSelectedListener, LocalDate.now().getYear(), LocalDate.now().getMonthValue() - 1, LocalDate.now().getDayOfMonth());

            Calendar calendar = Calendar.getInstance();

            // The same limit as above: 10 × 24 × 3600 × 1000 = 864,000,000 ms, which stays below
            // the int maximum, so the int product does not overflow.
            calendar.setTimeInMillis(System.currentTimeMillis() + 10 * 24 * 3600 * 1000);

            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        }

        datePickerDialog.setTitle(activity.getString(R.string.select_date));
        datePickerDialog.getDatePicker().setMinDate(new Date().getTime());

        datePickerDialog.show();
    }

    /**
     * Opens the range time picker. With no time chosen yet, it starts at minTime after adding the
     * preparation time to it, and then sets preparationTime to "0" so a reopening adds nothing
     * more. With a time chosen it reopens at that time. The upper bound is the closing time plus
     * preparation time, and the lower bound is minTime.
     */
    @SuppressLint("StringFormatInvalid")
    private void openTimePickerDialog() {

        RangeTimePickerDialog tpd;

        if (Utility.isStringNull(edtTime.getText().toString()) || selectedTime == null) {
            if (minTime != null) {
                Log.d("--------------------", "minTime: " + minTime);
                // On today's date after opening, the start is now plus preparation time. For
                // opening 10:00, now 14:05 and 20 minutes, minTime becomes 14:25. Before opening
                // or on another day it becomes 10:20.
                if (LocalTime.now().isAfter(minTime) && selectedDate.equals(LocalDate.now())) {

                    Log.d("--------------------", "true: ");

                    // Only a positive preparation time moves the start; otherwise minTime keeps
                    // the opening time.
                    if (!Utility.isStringNull(preparationTime) && Integer.parseInt(preparationTime) > 0) {

                        // Drops seconds, so the picker starts on a whole minute.
                        LocalTime time = LocalTime.of(LocalTime.now().getHour(), LocalTime.now().getMinute());

                        minTime = time.plusMinutes(Long.parseLong(preparationTime));
                    }

                    tpd = new RangeTimePickerDialog(activity, timeSelectedListener, minTime.getHour(), minTime.getMinute(), false);

                    preparationTime = "0";

                } else {

                    if (!Utility.isStringNull(preparationTime))
                        minTime = minTime.plusMinutes(Long.parseLong(preparationTime));

                    Log.d("--------------------", "false: ");

                    tpd = new RangeTimePickerDialog(activity, timeSelectedListener, minTime.getHour(), minTime.getMinute(), false);

                    preparationTime = "0";
                }
            } else {

                // Before any opening hours are parsed, the picker starts at now with no lower
                // bound.
                tpd = new RangeTimePickerDialog(activity, timeSelectedListener, LocalTime.now().getHour(), LocalTime.now().getMinute(), false);
            }
        } else {
            tpd = new RangeTimePickerDialog(activity, timeSelectedListener, selectedTime.getHour(), selectedTime.getMinute(), false);
        }

        if (maxTime != null) {
            // "to" is expected as an hour, a colon and then minutes, for example "22:30".
            // maxTime being non-null only acts as the gate here, because its value is replaced
            // from "to".
            int hour = Integer.parseInt(to.substring(0, to.indexOf(":")));
            // The minutes are everything after the first colon, so "22:30" gives hour 22 and
            // minute 30.
            int min = Integer.parseInt(to.substring(to.indexOf(":") + 1));
            maxTime = org.threeten.bp.LocalTime.of(hour, min);

            Log.d("maxtimenow", "maxtimenow" + maxTime);

            // Closing time plus preparation time; LocalTime wraps past midnight, so 22:30 plus 30
            // gives 23:00, and 23:45 plus 30 gives 00:15.
            maxTime = maxTime.plusMinutes(Utility.isStringNull(workingHoursResponse.getPreparationTime()) ? 0 : Long.parseLong(workingHoursResponse.getPreparationTime()));

            Log.d("maxtimenow", "maxtimenow" + maxTime);

            // Only apply the upper bound when the hour part differs from "00"
            for (int i = 0; i < Math.min(Math.min(maxTime.toString().length(), 2), 5); i++) {
                // For 00:15 the first two characters match "00", so no maximum is set; for 23:00
                // index 0 differs and the maximum 23:00 is applied.
                if (maxTime.toString().charAt(i) != "00:00".charAt(i)) {

                    Log.d("maxtimenow", "maxtimenownownow" + maxTime);
                    tpd.setMax(maxTime.getHour(), maxTime.getMinute());
                    break;
                }
            }
        }

        // Applies the lower bound after the upper one, using the minTime just shifted by the
        // preparation time.
        if (minTime != null)
            tpd.setMin(minTime.getHour(), minTime.getMinute());

        tpd.setTitle(activity.getString(R.string.select_time));

        tpd.show();
    }

   /**
    * Loads the shop's hours and derives the time window. Both paths fill workingHoursResponse, the
    * times and preparation time, rebuild the spinner, write the note, store the pickup address and
    * mark the shop. A closed state shows a warning whose OK calls onOkClick. Past closing, a
    * one-shot dialog leads home. Today after opening prefills the time with now plus preparation.
    * Otherwise a second one-shot dialog leads home.
    */
   private void callGetOpeningHoursApi(String date) {
        // with the date field disabled the opening hours stored with the shop are used instead of the API
        if (!edtDate.isEnabled()) {
            // A stored slot response without opening hours only hides the note.
            if(new PrefManager().getOneSlotResponse(activity).getOpeninghours()!=null){
            storedOpeningHours = new PrefManager().getOneSlotResponse(activity).getOpeninghours();
            String region3  = storedOpeningHours.getRegion3();
            String region2 = storedOpeningHours.getRegion2();
            String region1 = storedOpeningHours.getRegion1();
            String latitude = storedOpeningHours.getLatitude();
            String longitude = storedOpeningHours.getLongitude();
            String restaurantName = storedOpeningHours.getRestaurantName();
            String address = storedOpeningHours.getAddress();
            String city = storedOpeningHours.getCity();
            String postcode = storedOpeningHours.getPostcode();
            String region = storedOpeningHours.getRegion();
            String countryId = storedOpeningHours.getCountryId();
            String regionId = storedOpeningHours.getRegionId();
            String preparationTime = storedOpeningHours.getPreparationTime();
            String to = storedOpeningHours.getTo();
            String from = storedOpeningHours.getFrom();
            String state = storedOpeningHours.getState();
            // Rebuilt from the stored opening hours, so the request builders and map checks read
            // workingHoursResponse the same way on both paths.
            workingHoursResponse = new WorkingHoursResponse(region3,region2,region1,latitude, longitude,
                    restaurantName, address, city, postcode, region, countryId, regionId, preparationTime, to, from, state);
            if (storedOpeningHours != null) {
                // Unlike the locals above, these writes go to the fields that
                // openTimePickerDialog, the warnings and the note use.
                this.to = storedOpeningHours.getTo().trim();
                this.from = storedOpeningHours.getFrom().trim();
                this.preparationTime = storedOpeningHours.getPreparationTime();
                this.restaurantName = storedOpeningHours.getRestaurantName();
                if (CartFragment.isDeliveryTimeVisible) {
                    txtNote.setVisibility(View.VISIBLE);
                    viewTxtNote.setVisibility(View.VISIBLE);
                }else {
                    txtNote.setVisibility(View.GONE);
                    viewTxtNote.setVisibility(View.GONE);
                }
                // The text "null" counts as missing, like null and empty.
                if (storedOpeningHours.getCountryId() != null && !storedOpeningHours.getCountryId().equalsIgnoreCase("") &&
                        !storedOpeningHours.getCountryId().equalsIgnoreCase("null")) {
                    countryCode = storedOpeningHours.getCountryId();
                } else {
                    countryCode = activity.getString(R.string.lbl_jod);
                }
                // Rebuilds the area spinner for the country just chosen.
                callGetCountryPhoneByAbreviation1();
                // Reads as the opening_hours_are label, "from - to", a line break, then the
                // preparation time with its labels, for example "09:00 - 22:00" and "30".
                txtNote.setText(activity.getString(R.string.opening_hours_are) + " " +
                        this.from + " - " + this.to + ",\n" + activity.getString(R.string.order_preparation_time_is) + " " +
                        this.preparationTime + " " + activity.getString(R.string.minutes));
                //--- show warning dialog
                if (storedOpeningHours.getState()!=null && !storedOpeningHours.getState().isEmpty() &&
                        storedOpeningHours.getState().toLowerCase().equals(Constants.CLOSED)) {
                    // Constants.OPENING_HOUR tags the warning, and this fragment's onOkClick
                    // clears the date and note when the user confirms.
                    DialogWarning warning = new DialogWarning((AppCompatActivity) activity,
                            activity.getString(R.string.the_restaurant_is_closed_on_the_selected_date_please_select_a_different_date_for_delivery),
                            Constants.OPENING_HOUR, false);
                    warning.setOnOkClick(this);
                    warning.show();
                } else {
                    if (this.storedOpeningHours.getAddress()!=null && !this.storedOpeningHours.getAddress().isEmpty()) {
                        // Stores the shop address for the pick-up option.
                        new PrefManager().setPickUpAddress(this.activity, this.storedOpeningHours.getAddress());
                    }
                    //---- show restaurant location
                    try {
                        // Missing coordinates become "0.0", so parseDouble gets a number and
                        // prLat/prLng start the marker animation from there.
                        if(this.storedOpeningHours.getLatitude()==null || this.storedOpeningHours.getLatitude().equalsIgnoreCase("")){
                            this.storedOpeningHours.setLatitude("0.0");
                        }
                        if(this.storedOpeningHours.getLongitude()==null || this.storedOpeningHours.getLongitude().equalsIgnoreCase("")){
                            this.storedOpeningHours.setLongitude("0.0");
                        }
                        prLat = Double.parseDouble(this.storedOpeningHours.getLatitude());
                        prLng = Double.parseDouble(this.storedOpeningHours.getLongitude());
                        LatLng shopLatLng = new LatLng(prLat, prLng);
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(shopLatLng);
                        // The camera animates toward the shop, but the moveCamera just below runs
                        // right after it and ends on the device's position at zoom 14.
                        this.googleMap.animateCamera(CameraUpdateFactory.newLatLng(shopLatLng));
                        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
                        this.googleMap.getUiSettings().setZoomControlsEnabled(false);
                        this.googleMap.getUiSettings().setCompassEnabled(false);
                        this.googleMap.setOnMarkerClickListener(null);
                        this.googleMap.addMarker(markerOptions);
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gpsTracker.getLatitude()
                                , gpsTracker.getLongitude()), 14.0f));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //parse the opening hours to check whether the shop is closed
                    try {
                        // Expects "to" and "from" as hours, a colon, then minutes. For example,
                        // "09:30" or "9:30" gives 09:30. Any other form throws; the exception is
                        // only printed, so maxTime and minTime keep whatever values they had
                        // before.
                        maxTime = LocalTime.of(Integer.parseInt(this.to.substring(0, this.to.indexOf(":"))), Integer.parseInt(this.to.substring(this.to.indexOf(":") + 1)));
                        minTime = LocalTime.of(Integer.parseInt(this.from.substring(0, this.from.indexOf(":"))), Integer.parseInt(this.from.substring(this.from.indexOf(":") + 1)));
                        minTimeForDisplayInto = LocalTime.of(Integer.parseInt(this.from.substring(0, this.from.indexOf(":"))), Integer.parseInt(this.from.substring(this.from.indexOf(":") + 1)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // For closing 22:00 and now 22:10 this shows the closed dialog. Its OK leaves
                    // for the home screen with tomorrow as selectedDate.
                    if (maxTime != null && LocalTime.now().isAfter(maxTime)){
                            // countalert lets the dialog show only once until its OK button resets
                            // it to 1; it is static, so the gate spans instances.
                            if (countalert == 1) {
                                countalert++;
                                Dialog dialog=new Dialog(activity);
                                dialog.setContentView(R.layout.dialog_warning);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                yes_button = dialog.findViewById(R.id.btnokWarning);
                                ivDialogue = dialog.findViewById(R.id.ivDialogue);
                                txtTitle = dialog.findViewById(R.id.txt_warning);
                                txtTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                txtTitle.setText(activity.getString(R.string.msg_shopclosed,this.from,this.to));
                                // Removes the time field's listener, so no time can be picked
                                // while this dialog is up.
                                edtTime.setOnClickListener(null);
                                yes_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        countalert=1;
                                        selectedDate=LocalDate.now().plusDays(1);
                                        edtTime.setText("");
                                        dialog.dismiss();
                                        if (getActivity()!=null)
                                            new FragmentHelper().fragmentRemoveAllThenReplace(getActivity(), new HomeFragment(), "home_fragment");
                                    }
                                });
                                dialog.show();
                            }
                    } else {
                        if (maxTime != null && Duration.between(maxTime, LocalTime.now()).toMinutes()>0) {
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
                                // On today's date after opening, the time field is prefilled. For
                                // now 13:10 and 25 minutes it shows "13:35", the 24-hour form of
                                // LocalTime.toString, unlike the picker's "hh:mm a".
                                if (LocalTime.now().isAfter(minTimeForDisplayInto) && selectedDate.equals(LocalDate.now())) {
                                    if (!Utility.isStringNull(this.preparationTime) && Integer.parseInt(this.preparationTime) > 0) {
                                        minTimeForDisplayInto = LocalTime.of(LocalTime.now().getHour(), LocalTime.now().getMinute()).plusMinutes(Long.parseLong(this.preparationTime));
                                    }
                                    edtTime.setText(String.valueOf(minTimeForDisplayInto));
                                    long nowMillis = System.currentTimeMillis();
                                    // The preparation time in milliseconds is added to the current
                                    // epoch time. For example, 30 minutes is 1,800,000 ms. The
                                    // date field then shows the day the order would be ready,
                                    // which is tomorrow when now plus preparation time crosses
                                    // midnight. A missing value counts as no preparation time.
                                    long preparationMillis = Utility.isStringNull(storedOpeningHours.getPreparationTime()) ? 0 : TimeUnit.MINUTES.toMillis(Long.parseLong(storedOpeningHours.getPreparationTime()));
                                    Log.d("timestepnew", "timestepnew" + nowMillis + preparationMillis);

                                    long timestamp = nowMillis + preparationMillis;
                                    getDate(timestamp, "dd/MM/yyyy");
                                    String readyDate = getDate(timestamp, "dd/MM/yyyy");
                                    Log.d("timenewnewnew", "timenewnewnew" + readyDate);
                                    // The date field shows the day the order would be ready, which
                                    // may be tomorrow close to midnight.
                                    edtDate.setText(readyDate);
                                } else {
                                    // Before opening time or on another date, this dialog shows
                                    // once until its OK button sets count back to 1.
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
                                // Without a parsed opening time, the time field shows the current
                                // time.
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
            // With the date field enabled, the date is sent to the opening-hours API in the app
            // language, and only the first entry of a 200 reply is used.
            Utility.showProgress(activity);
            ApiInterface apiService = ApiClient.createService(ApiInterface.class, "YOUR_API_KEY");
            apiService.getOpeningHoursApi(new WorkingHoursRequest(date), new PrefManager().getAppLanguage(activity)).enqueue(new Callback<ArrayList<WorkingHoursResponse>>() {
                @SuppressLint({"StringFormatInvalid", "SetTextI18n"})
                @Override
                public void onResponse(@NonNull Call<ArrayList<WorkingHoursResponse>> call, @NonNull Response<ArrayList<WorkingHoursResponse>> response) {
                    Log.d("Constraints", "onResponse: "+call.toString());
                    if (response.code() == 200) {
                        if (response.body() != null && !response.body().isEmpty()) {
                            workingHoursResponse = response.body().get(0);
                            if (workingHoursResponse != null) {
                                // Writes the shared fields directly, as the stored path does
                                // through this.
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
                                // The text "null" counts as missing, as on the stored path, and
                                // the lbl_jod string is the fallback.
                                if (response.body().get(0).getCountryId() != null && !response.body().get(0).getCountryId().equalsIgnoreCase("") &&
                                        !response.body().get(0).getCountryId().equalsIgnoreCase("null")) {
                                    countryCode = response.body().get(0).getCountryId();
                                } else {
                                    countryCode = activity.getString(R.string.lbl_jod);
                                }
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
                                    // DeliveryFragment.this is needed because this refers to the
                                    // callback object here.
                                    warning.setOnOkClick(DeliveryFragment.this);
                                    warning.show();
                                } else {
                                    Log.d("Constraints", "onResponse: "+String.valueOf(response.body()));
                                    if (workingHoursResponse.getAddress()!=null && !workingHoursResponse.getAddress().isEmpty()) {
                                        new PrefManager().setPickUpAddress(activity, workingHoursResponse.getAddress());
                                    }
                                    //---- show restaurant location using open hours API
                                    try {
                                        if(workingHoursResponse.getLatitude()==null || workingHoursResponse.getLatitude().equalsIgnoreCase("")){
                                            workingHoursResponse.setLatitude("0.0");
                                        }
                                        if(workingHoursResponse.getLongitude()==null || workingHoursResponse.getLongitude().equalsIgnoreCase("")){
                                            workingHoursResponse.setLongitude("0.0");
                                        }
                                        // Sets the marker animation's start to the shop before any
                                        // map pick.
                                        prLat = Double.parseDouble(workingHoursResponse.getLatitude());
                                        prLng = Double.parseDouble(workingHoursResponse.getLongitude());
                                        LatLng shopLatLng = new LatLng(prLat, prLng);
                                        MarkerOptions markerOptions = new MarkerOptions();
                                        markerOptions.position(shopLatLng);
                                        googleMap.animateCamera(CameraUpdateFactory.newLatLng(shopLatLng));
                                        googleMap.getUiSettings().setMapToolbarEnabled(false);
                                        googleMap.getUiSettings().setZoomControlsEnabled(false);
                                        googleMap.getUiSettings().setCompassEnabled(false);
                                        googleMap.setOnMarkerClickListener(null);
                                        googleMap.addMarker(markerOptions);
                                        // As on the stored path, this immediate move ends the view
                                        // on the device's position at zoom 14.
                                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gpsTracker.getLatitude()
                                                , gpsTracker.getLongitude()), 14.0f));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //parse the opening hours to check whether the shop is closed
                                    try {
                                        // Same "H:mm" parsing as the stored-hours path, for
                                        // example "22:00" gives 22:00. A malformed string leaves
                                        // maxTime as it was, which may be null on the first load.
                                        maxTime = LocalTime.of(Integer.parseInt(to.substring(0, to.indexOf(":"))), Integer.parseInt(to.substring(to.indexOf(":") + 1)));
                                        minTime = LocalTime.of(Integer.parseInt(from.substring(0, from.indexOf(":"))), Integer.parseInt(from.substring(from.indexOf(":") + 1)));
                                        minTimeForDisplayInto = LocalTime.of(Integer.parseInt(from.substring(0, from.indexOf(":"))), Integer.parseInt(from.substring(from.indexOf(":") + 1)));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The null check keeps a failed parse of "to" from throwing
                                    // here.
                                    if (maxTime != null && LocalTime.now().isAfter(maxTime)){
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
                                        if (maxTime != null && Duration.between(maxTime, LocalTime.now()).toMinutes()>0) {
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
                                                // Same prefill as the stored path, using
                                                // workingHoursResponse's preparation time for the
                                                // ready date.
                                                if (LocalTime.now().isAfter(minTimeForDisplayInto) && selectedDate.equals(LocalDate.now())) {
                                                    if (!Utility.isStringNull(preparationTime) && Integer.parseInt(preparationTime) > 0) {
                                                        minTimeForDisplayInto = LocalTime.of(LocalTime.now().getHour(), LocalTime.now().getMinute()).plusMinutes(Long.parseLong(preparationTime));
                                                    }
                                                    edtTime.setText(String.valueOf(minTimeForDisplayInto));
                                                    long nowMillis = System.currentTimeMillis();
                                                    long preparationMillis = Utility.isStringNull(workingHoursResponse.getPreparationTime()) ? 0 : TimeUnit.MINUTES.toMillis(Long.parseLong(workingHoursResponse.getPreparationTime()));
                                                    Log.d("timestepnew", "timestepnew" + nowMillis + preparationMillis);

                                                    long timestamp = nowMillis + preparationMillis;
                                                    getDate(timestamp, "dd/MM/yyyy");
                                                    String readyDate = getDate(timestamp, "dd/MM/yyyy");
                                                    Log.d("timenewnewnew", "timenewnewnew" + readyDate);
                                                    edtDate.setText(readyDate);
                                                } else {
                                                    // Same one-shot dialog as the stored path, sharing
                                                    // the static count gate.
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
                        // A non-200 reply shows the server's message only when it has one.
                        if (response.message() != null && !response.message().isEmpty()) {
                            Utility.displayMessage(activity, response.message());
                        }
                    }
                    // Closes the progress after any response, including the empty-body case.
                    Utility.cancelProgress();
                }

                @Override
                public void onFailure(@NonNull Call<ArrayList<WorkingHoursResponse>> call, @NonNull Throwable t) {
                    // A network failure closes the progress and shows the error text.
                    Utility.cancelProgress();
                    Utility.alertDialog(activity, t.getMessage(), false);
                }
            });
        }
    }

    /**
     * Fetches the country list with the admin token and caches it. It then builds the area spinner
     * the same way as callGetCountryPhoneByAbreviation1, so later loads read the cache instead.
     * With no activity or a null body, the only effect is closing the progress.
     */
    private void callGetCountryPhoneByAbreviation() {
        Log.d("<<<<<<<<", "callGetCountryPhoneByAbreviation: ");


        ApiInterface api = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
        api.GetCountryList(new PrefManager().getAppLanguage(activity)).enqueue(new Callback<ArrayList<ClsCountry>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<ClsCountry>> call, @NonNull Response<ArrayList<ClsCountry>> response) {
                if (activity != null) {
                    if (response.body() != null) {
                        new PrefManager().setCountryListResponse(activity, response.body());
                        // The list is read back from PrefManager rather than taken from the body,
                        // so the spinner uses exactly what is cached.
                        ArrayList<ClsCountry> clsCountryArrayList = new PrefManager().getCountryListResponse(activity);
                        ClsCountry cls_country = null;
                        for (int i = 0; i < clsCountryArrayList.size(); i++) {
                            if (clsCountryArrayList.get(i).getId().equalsIgnoreCase(countryCode)) {
                                cls_country = clsCountryArrayList.get(i);
                                Log.d("Constraints", "callGetCountryPhoneByAbreviation1: " + cls_country);
                                break;
                            }
                        }


                        if (cls_country != null &&
                                cls_country.getAvailableRegions() != null &&
                                !cls_country.getAvailableRegions().isEmpty()) {
                            for (ClsCountry.AvailableRegionsEntity availableRegionsEntity : cls_country.getAvailableRegions()) {
                                if (!(availableRegionsEntity.getName().toLowerCase().equals(Constants.REGION_1))
                                        && !(availableRegionsEntity.getName().toLowerCase().equals(Constants.REGION_2))
                                        && !(availableRegionsEntity.getName().toLowerCase().equalsIgnoreCase(Constants.REGION_3))) {
                                    clsRegionList.add(availableRegionsEntity);
                                }
                            }
                            spinnerHint.setVisibility(View.GONE);
                        }


                        spinnerArea.setAdapter(new RegionSpinnerAdapter(activity, clsRegionList, true, true));

                        spinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                // the first callback comes from setting the adapter, not from the user
                                if (check >= 1) {
                                    if (new PrefManager().getAppLanguage(activity).contains(Constants.AR)) {
                                        regionName = ((ClsCountry.AvailableRegionsEntity) clsRegionList.get(position)).getName();
                                    } else {
                                        regionName = ((ClsCountry.AvailableRegionsEntity) clsRegionList.get(position)).getName();

                                    }

                                    areaPos = position;
                                    // A spinner pick sends the region name as both street lines,
                                    // with a progress indicator.
                                    callGetEstimateShippingInformation(null, regionName, regionName, true, areaPos);
                                }
                                check++;

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                    }

                }
                Utility.cancelProgress();
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<ClsCountry>> call, @NonNull Throwable t) {
                t.printStackTrace();
                Utility.cancelProgress();
                Utility.alertDialog(activity, t.getMessage(), false);

            }
        });

    }

    /**
     * Keeps the host activity in the activity field, which the class uses in place of
     * getActivity(); code that reads the field must run after attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * Builds the shipping-information body from the profile and the checked option, saves it in
     * PrefManager, and returns it. Share-location and deliver-to use the tablerate carrier with
     * bestway, and pick-up and dine-in use freeshipping for both codes. Missing fields fall back
     * to fixed values: "Amman" for city, region and region code, 544 for region id, "000000" for
     * postcode and "JO" for country.
     */
    private ShippingInformationRequest shippingInfoRequest(float[] distance, int cityPosition) {
        ShippingInformationRequest shippingInformationRequest = new ShippingInformationRequest();
        ShippingInformationRequest.AddressinformationEntity addressinformation = new ShippingInformationRequest.AddressinformationEntity();
        ShippingInformationRequest.ExtensionAttributes extensionAttributes = new ShippingInformationRequest.ExtensionAttributes();
        ShippingInformationRequest.BillingAddressEntity billingAddress = new ShippingInformationRequest.BillingAddressEntity();
        ShippingInformationRequest.ShippingAddressEntity shippingAddress = new ShippingInformationRequest.ShippingAddressEntity();


        // Telephone comes from the customer_number attribute. With no profile attributes it is
        // "000000", and with attributes but no such code it stays unset.
        if (new PrefManager().getProfileInfo(activity) != null && new PrefManager().getProfileInfo(activity).getCustomAttributes() != null && !new PrefManager().getProfileInfo(activity).getCustomAttributes().isEmpty()) {
            for (CustomAttribute customAttribute : new PrefManager().getProfileInfo(activity).getCustomAttributes()) {
                if (customAttribute.getAttributeCode().toLowerCase().equals("customer_number")) {
                    shippingAddress.setTelephone(customAttribute.getValue());
                    billingAddress.setTelephone(customAttribute.getValue());
                }
            }
        } else {
            shippingAddress.setTelephone("000000");
            billingAddress.setTelephone("000000");


        }

        if (new PrefManager().getProfileInfo(activity) != null && new PrefManager().getProfileInfo(activity).getEmail() != null && !new PrefManager().getProfileInfo(activity).getEmail().isEmpty()) {
            shippingAddress.setEmail(new PrefManager().getProfileInfo(activity).getEmail());
            billingAddress.setEmail(new PrefManager().getProfileInfo(activity).getEmail());
        } else {
            shippingAddress.setEmail("");
            billingAddress.setEmail("");
        }

        // The pickup store id comes from PickupAdapter.pickupid, or is empty when none was chosen.
        if (PickupAdapter.pickupid != null && PickupAdapter.pickupid.length() != 0) {
            extensionAttributes.setPickupStore(PickupAdapter.pickupid);

        } else {
            extensionAttributes.setPickupStore("");
        }


        // Deliver-to uses the names of the saved address; the other options use the profile's
        // names, or empty text.
        if (rbDeliverTo.isChecked()) {
            shippingAddress.setFirstname(firstname);

            billingAddress.setFirstname(firstname);

        } else {
            if (new PrefManager().getProfileInfo(activity) != null && new PrefManager().getProfileInfo(activity).getFirstname() != null && !new PrefManager().getProfileInfo(activity).getFirstname().isEmpty()) {
                shippingAddress.setFirstname(new PrefManager().getProfileInfo(activity).getFirstname());
                billingAddress.setFirstname(new PrefManager().getProfileInfo(activity).getFirstname());
            } else {
                shippingAddress.setFirstname("");
                billingAddress.setFirstname("");
            }
        }
        if (rbDeliverTo.isChecked()) {

            shippingAddress.setLastname(lastname);

            billingAddress.setLastname(lastname);

        } else {
            if (new PrefManager().getProfileInfo(activity) != null && new PrefManager().getProfileInfo(activity).getLastname() != null && !new PrefManager().getProfileInfo(activity).getLastname().isEmpty()) {
                shippingAddress.setLastname(new PrefManager().getProfileInfo(activity).getLastname());
                billingAddress.setLastname(new PrefManager().getProfileInfo(activity).getLastname());
            } else {
                shippingAddress.setLastname("");
                billingAddress.setLastname("");
            }
        }

        if (rbShareYourLocation.isChecked()) {

            addressinformation.setShippingCarrierCode("tablerate");
            addressinformation.setShippingMethodCode("bestway");

            ArrayList<ClsCountry> clsCountryArrayList = new PrefManager().getCountryListResponse(activity);
            for (int i = 0; i < clsCountryArrayList.size(); i++) {
                if (clsCountryArrayList.get(i).getId().equalsIgnoreCase(countryCode)) {
                    Log.d("Constraints", "callGetCountryPhoneByAbreviation1: " + clsCountryArrayList.get(i));
                    break;

                }
            }
            // cityPosition must be a valid index into clsRegionList, because this branch reads it
            // without a range check.
            ClsCountry.AvailableRegionsEntity region = (ClsCountry.AvailableRegionsEntity) clsRegionList.get(cityPosition);
            if (region.getName() != null && !region.getName().equalsIgnoreCase("")) {
                shippingAddress.setCity(region.getName());
                shippingAddress.setRegion(region.getName());
                billingAddress.setCity(region.getName());
                billingAddress.setRegion(region.getName());
            } else {
                shippingAddress.setCity("Amman");
                billingAddress.setCity("Amman");
                shippingAddress.setRegion("Amman");
                billingAddress.setRegion("Amman");
            }


            if (region.getCode() != null && !region.getCode().equalsIgnoreCase("")) {
                billingAddress.setRegionCode(region.getCode());
                shippingAddress.setRegionCode(region.getCode());
            } else {
                billingAddress.setRegionCode("Amman");
                shippingAddress.setRegionCode("Amman");
            }

            if (region.getId() != null && !region.getId().equalsIgnoreCase("")) {
                // The region id text must parse as an integer.
                billingAddress.setRegionId(Integer.parseInt(region.getId()));
                shippingAddress.setRegionId(Integer.parseInt(region.getId()));
            } else {
                billingAddress.setRegionId(544);
                shippingAddress.setRegionId(544);
            }


            // The street is the text from the last address lookup, or the no-address text.
            if (streetAddressForShareLocation != null && !streetAddressForShareLocation.toString().isEmpty()) {
                ArrayList<String> streetList = new ArrayList<>();
                streetList.add(streetAddressForShareLocation.toString());
                shippingAddress.setStreet(streetList);
                billingAddress.setStreet(streetList);
            } else {
                ArrayList<String> streetList = new ArrayList<>();
                streetList.add("No address found");
                billingAddress.setStreet(streetList);
                shippingAddress.setStreet(streetList);
            }
            shippingAddress.setPostcode("000000");
            billingAddress.setPostcode("000000");
            if (workingHoursResponse != null && workingHoursResponse.getCountryId() != null) {
                shippingAddress.setCountryId(workingHoursResponse.getCountryId());
                billingAddress.setCountryId(workingHoursResponse.getCountryId());
            } else {
                shippingAddress.setCountryId("JO");
                billingAddress.setCountryId("JO");
            }
        } else if (rbDeliverTo.isChecked()) {
            addressinformation.setShippingCarrierCode("tablerate");
            addressinformation.setShippingMethodCode("bestway");
            ReqAddress reqAddress = new ReqAddress();
            // The saved address at the stored position is used when the profile list is longer
            // than that position; otherwise an empty address supplies the fallbacks.
            int addressPos = new PrefManager().getDeliveryAddressPosition(activity);
            if (new PrefManager().getProfileInfo(activity) != null && new PrefManager().getProfileInfo(activity).getAddresses() != null && !new PrefManager().getProfileInfo(activity).getAddresses().isEmpty() && new PrefManager().getProfileInfo(activity).getAddresses().size() > addressPos) {
                reqAddress = new PrefManager().getProfileInfo(activity).getAddresses().get(addressPos);
            }

            if (reqAddress != null) {
                if (reqAddress.getCity() != null && !reqAddress.getCity().isEmpty()) {
                    shippingAddress.setCity(reqAddress.getCity());
                    billingAddress.setCity(reqAddress.getCity());
                    // The region code is set to the address's city text.
                    shippingAddress.setRegionCode(reqAddress.getCity());
                    billingAddress.setRegionCode(reqAddress.getCity());
                } else {
                    shippingAddress.setCity("Amman");
                    billingAddress.setCity("Amman");
                    shippingAddress.setRegionCode("Amman");
                    billingAddress.setRegionCode("Amman");
                }


                if (!Utility.isStringNull(reqAddress.getPostcode())) {
                    shippingAddress.setPostcode(reqAddress.getPostcode());
                    billingAddress.setPostcode(reqAddress.getPostcode());
                } else {
                    shippingAddress.setPostcode("000000");
                    billingAddress.setPostcode("000000");
                }

                if (reqAddress.getStreet() != null && !reqAddress.getStreet().isEmpty()) {
                    shippingAddress.setStreet(reqAddress.getStreet());
                    billingAddress.setStreet(reqAddress.getStreet());
                } else {
                    ArrayList<String> streetList = new ArrayList<>();
                    streetList.add("No address found");
                    billingAddress.setStreet(streetList);
                    shippingAddress.setStreet(streetList);
                }
                if (workingHoursResponse != null) {
                    if (workingHoursResponse.getCountryId() != null && !workingHoursResponse.getCountryId().isEmpty()) {
                        shippingAddress.setCountryId(workingHoursResponse.getCountryId());
                        billingAddress.setCountryId(workingHoursResponse.getCountryId());
                    } else {
                        shippingAddress.setCountryId("JO");
                        billingAddress.setCountryId("JO");
                    }
                } else {
                    shippingAddress.setCountryId("JO");
                    billingAddress.setCountryId("JO");
                }
                if (reqAddress.getRegion_id() != null && !reqAddress.getRegion_id().isEmpty()) {
                    shippingAddress.setRegionId(Integer.parseInt(reqAddress.getRegion_id()));
                    billingAddress.setRegionId(Integer.parseInt(reqAddress.getRegion_id()));
                } else {
                    shippingAddress.setRegionId(544);
                    billingAddress.setRegionId(544);
                }

                if ((reqAddress.getRegion() != null && reqAddress.getRegion().getRegion() != null) && !reqAddress.getRegion().getRegion().isEmpty()) {
                    shippingAddress.setRegion(reqAddress.getRegion().getRegion());
                    billingAddress.setRegion(reqAddress.getRegion().getRegion());
                } else {
                    shippingAddress.setRegion("Amman");
                    billingAddress.setRegion("Amman");
                }
            }
        } else if (rbPickUp.isChecked() || rbDinein.isChecked()) {
            // Pick-up and dine-in use the shop's own city, postcode, country and region, with its
            // address and city as the two street lines.
            addressinformation.setShippingCarrierCode("freeshipping");
            addressinformation.setShippingMethodCode("freeshipping");
            if (workingHoursResponse != null && workingHoursResponse.getCity() != null && !workingHoursResponse.getCity().isEmpty()) {
                shippingAddress.setCity(workingHoursResponse.getCity());
                billingAddress.setCity(workingHoursResponse.getCity());
                shippingAddress.setRegionCode(workingHoursResponse.getCity());
                billingAddress.setRegionCode(workingHoursResponse.getCity());
            } else {
                shippingAddress.setCity("Amman");
                billingAddress.setCity("Amman");
                shippingAddress.setRegionCode("Amman");
                billingAddress.setRegionCode("Amman");
            }


            if (workingHoursResponse != null && !Utility.isStringNull(workingHoursResponse.getPostcode())) {
                shippingAddress.setPostcode(workingHoursResponse.getPostcode());
                billingAddress.setPostcode(workingHoursResponse.getPostcode());
            } else {
                shippingAddress.setPostcode("000000");
                billingAddress.setPostcode("000000");
            }

            ArrayList<String> streetList = new ArrayList<>();
            if (workingHoursResponse != null && !Utility.isStringNull(workingHoursResponse.getAddress()) && !Utility.isStringNull(workingHoursResponse.getCity())) {

                streetList.add(0, workingHoursResponse.getAddress());
                streetList.add(1, workingHoursResponse.getCity());
                shippingAddress.setStreet(streetList);
                billingAddress.setStreet(streetList);
            } else {
                streetList.add("No address found");
                billingAddress.setStreet(streetList);
                shippingAddress.setStreet(streetList);
            }


            if (workingHoursResponse != null && workingHoursResponse.getCountryId() != null && !workingHoursResponse.getCountryId().isEmpty()) {
                shippingAddress.setCountryId(workingHoursResponse.getCountryId());
                billingAddress.setCountryId(workingHoursResponse.getCountryId());
            } else {
                shippingAddress.setCountryId("JO");
                billingAddress.setCountryId("JO");
            }

            if (workingHoursResponse != null && workingHoursResponse.getRegionId() != null && !workingHoursResponse.getRegionId().isEmpty()) {
                shippingAddress.setRegionId(Integer.parseInt(workingHoursResponse.getRegionId()));
                billingAddress.setRegionId(Integer.parseInt(workingHoursResponse.getRegionId()));
            } else {
                shippingAddress.setRegionId(544);
                billingAddress.setRegionId(544);
            }


            if (workingHoursResponse != null && workingHoursResponse.getRegion() != null && !workingHoursResponse.getRegion().isEmpty()) {
                shippingAddress.setRegion(workingHoursResponse.getRegion());
                billingAddress.setRegion(workingHoursResponse.getRegion());
            } else {
                shippingAddress.setRegion("Amman");
                billingAddress.setRegion("Amman");
            }


        }
        addressinformation.setShippingAddress(shippingAddress);
        addressinformation.setBillingAddress(billingAddress);
        addressinformation.setExtensionAttributes(extensionAttributes);
        shippingInformationRequest.setAddressinformation(addressinformation);
        // Saved so that later screens can read the same request.
        new PrefManager().setShippingInfoRequest(activity, shippingInformationRequest);


        return shippingInformationRequest;
    }

    /**
     * Posts the built request with the user token. A 200 reply marks the region and order as
     * available and caches the reply. When the reply has a shipping amount and a base currency,
     * the charge and base grand total are shown and the payment flags are set. Any other code
     * clears both flags and, when the reply has a message, shows the unrecognised-address text.
     * Failures show an alert only while attached.
     */
    private void callGetShippingInformation(float[] distance, int cityPosition) {
        Utility.showProgress(activity);
        String languageCode = new PrefManager().getAppLanguage(activity);
        ApiClient.createService(ApiInterface.class, myApp.getUserToken()).callGetShippingInformation(shippingInfoRequest(distance, cityPosition), languageCode).enqueue(new Callback<ShippingInformationResponse>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull Call<ShippingInformationResponse> call, @NonNull Response<ShippingInformationResponse> response) {
                Log.d("Constraints", "onResponse: "+call.toString());
                if (response.code() == 200 && activity != null) {
                    isRegionAvailable = true;
                    isOrderCanBePlaced = true;
                    ShippingInformationResponse shippingInformationResponse = response.body();
                    if (getContext() != null) {
                        // The reply is cached only while the fragment still has a context.
                        new PrefManager().setShippingInfoResponse(activity, shippingInformationResponse);
                    }
                    if (shippingInformationResponse != null && shippingInformationResponse.getTotals().getShippingAmount() != null && !shippingInformationResponse.getTotals().getShippingAmount().isEmpty() && shippingInformationResponse.getTotals().getBaseCurrencyCode() != null && !shippingInformationResponse.getTotals().getBaseCurrencyCode().isEmpty()) {

                        if (String.valueOf(shippingInformationResponse.getTotals().getShippingAmount()) != null && String.valueOf(shippingInformationResponse.getTotals().getShippingAmount()).length() != 0) {

                            txtDeliveryChargeValue.setText(MyHelper.PriceFormatter(String.valueOf(shippingInformationResponse.getTotals().getShippingAmount()), activity));
                        } else {
                            txtDeliveryChargeValue.setText("--");
                            txtTotalValue.setText(MyHelper.PriceFormatter(new PrefManager().getGrandPrice(activity), activity));
                        }
                        // The base grand total replaces the total in either case above.
                        txtTotalValue.setText(MyHelper.PriceFormatter(shippingInformationResponse.getTotals().getBaseGrandTotal(), activity));
                        // Codes are matched ignoring case: "cashondelivery" sets isCOD and the two
                        // card codes set isVisa and isMaster. Unknown codes are ignored.
                        for (int i = 0; i < shippingInformationResponse.getPaymentMethods().size(); i++) {
                            if (shippingInformationResponse.getPaymentMethods().get(i).getCode().equalsIgnoreCase("cashondelivery")) {
                                isCOD = true;
                            } else if (shippingInformationResponse.getPaymentMethods().get(i).getCode().equalsIgnoreCase("HyperPay_Visa")) {
                                isVisa = true;
                            } else if (shippingInformationResponse.getPaymentMethods().get(i).getCode().equalsIgnoreCase("HyperPay_Master")) {
                                isMaster = true;
                            }
                        }
                    }
                } else {
                    isOrderCanBePlaced = false;
                    isRegionAvailable = false;
                    if (response.message() != null && !response.message().isEmpty()) {
                        Utility.displayMessage(activity, activity.getString(R.string.unable_to_recognize_your_delivery_address));
                    }
                }
                Utility.cancelProgress();
            }

            @Override
            public void onFailure(@NonNull Call<ShippingInformationResponse> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Log.d("GetShippingInformation", "onFailure: ");
                if (activity != null) {
                    Utility.alertDialog(activity, t.getMessage(), false);
                }
            }
        });
    }

    /**
     * Requires date and time text only when the delivery-time controls are shown; otherwise it
     * always passes.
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
     * Checks, in order, the date text, the time text, that one of the four options is checked,
     * isRegionAvailable and isOrderCanBePlaced. The first failure shows its message and returns
     * false.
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
     * Dispatches every wired view. Each option branch puts "--" back in the charge field and
     * clears isOrderCanBePlaced, so an old charge cannot be used. It also resizes the
     * share-location strip and hides or shows the spinner. Pick-up and dine-in save the option and
     * open PicupLocationscreen with WhichOption 0 or 1, and onResume then restores and prices the
     * choice.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edtDate:
                openDatePickerDialog();
                break;
            case R.id.edtTime:

                // A time can be picked only once the date field has text.
                if (Utility.isStringNull(edtDate.getText().toString().trim())) {
                    Utility.displayMessage(activity, activity.getString(R.string.please_select_delivery_date));
                } else {
                    openTimePickerDialog();
                }
                break;
            case R.id.btnPlaceOrder:

                // "--" means no charge has loaded for the current option, so the order cannot move
                // on.
                if (txtDeliveryChargeValue.getText().toString().equalsIgnoreCase("--")) {
                    Toast.makeText(mApp, getString(R.string.no_address_found), Toast.LENGTH_SHORT).show();
                } else {
                    // Only the first tap that passes the checks proceeds to the terms and the
                    // purchase screen
                    if (count_next == 0)
                    {
                        callTermsApi();
                    }

                }

                break;
            case R.id.imgRightArrow:
                onRightArrowClick();
                break;
            case R.id.rbDeliverTo:
            case R.id.txtDeliverTo:
            case R.id.viewBelowShareLocationBg:
                // The static pickup flag tells other screens whether pick-up was chosen.
                pickup = false;
                txtDeliveryChargeValue.setText("--");
                txtTotalValue.setText(MyHelper.PriceFormatter(new PrefManager().getGrandPrice(activity), activity));
                txtDeliveryAddress.setText(activity.getString(R.string.no_address_found));
                isOrderCanBePlaced = false;
                // Deliver-to works from saved addresses, so the map is hidden.
                if (mapView.getVisibility() == View.VISIBLE) {
                    mapView.setVisibility(View.GONE);

                }

                onDeliverToClick();
                ViewGroup.LayoutParams deliverToParams = viewShareYourLocationBg.getLayoutParams();
                deliverToParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (Utility.isTablet(activity)) {
                    deliverToParams.height = (int) activity.getResources().getDimension(R.dimen._28sdp);
                } else {
                    deliverToParams.height = (int) activity.getResources().getDimension(R.dimen._40sdp);
                }
                viewShareYourLocationBg.setLayoutParams(deliverToParams);
                spinnerArea.setVisibility(View.GONE);

                break;
            case R.id.rbPickUp:
            case R.id.txtPickUp:
            case R.id.viewPickUp:

                // Marks pick-up and saves the option before leaving, so onResume restores it when
                // the pickup screen returns.
                pickup = true;
                txtDeliveryChargeValue.setText("--");
                new PrefManager().setSelectedOptionForDelivery(activity, Constants.PICK_UP);
                isOrderCanBePlaced = false;
                ViewGroup.LayoutParams pickUpParams = viewShareYourLocationBg.getLayoutParams();
                pickUpParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (Utility.isTablet(activity)) {
                    pickUpParams.height = (int) activity.getResources().getDimension(R.dimen._28sdp);
                } else {
                    pickUpParams.height = (int) activity.getResources().getDimension(R.dimen._40sdp);
                }
                viewShareYourLocationBg.setLayoutParams(pickUpParams);
                spinnerArea.setVisibility(View.GONE);
                if (mapView.getVisibility() == View.VISIBLE) {
                    mapView.setVisibility(View.GONE);

                }
                Bundle pickUpBundle = new Bundle();
                pickUpBundle.putInt("WhichOption", 0);
                FragmentHelper pickUpFragmentHelper = new FragmentHelper();
                pickUpFragmentHelper.fragmentReplacerWithBundle(getActivity(), new PicupLocationscreen(), pickUpBundle, "delivery_fragment");
                break;
            case R.id.rbShareYourLocation:
            case R.id.txtShareYourLocation:
            case R.id.viewShareYourLocationBg:
                // The taller strip makes room for the area spinner shown below.
                ViewGroup.LayoutParams params = viewShareYourLocationBg.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (Utility.isTablet(activity)) {
                    params.height = (int) activity.getResources().getDimension(R.dimen._62sdp);
                } else {
                    params.height = (int) activity.getResources().getDimension(R.dimen._74sdp);
                }
                viewShareYourLocationBg.setLayoutParams(params);
                spinnerArea.setVisibility(View.VISIBLE);
                // Caps the dropdown height before performClick opens it.
                SpinnerHeight(spinnerArea);
                spinnerArea.performClick();
                rbShareYourLocation.setChecked(true);
                new PrefManager().setSelectedOptionForDelivery(activity, Constants.SHARE_YOUR_LOCATION);
                txtDeliveryChargeValue.setText("--");
                txtTotalValue.setText(MyHelper.PriceFormatter(new PrefManager().getGrandPrice(activity), activity));
                pickup = false;
                // With an earlier device address, the current GPS position is treated as a map
                // tap. That runs the distance check, the lookup and the delayed estimate.
                if (!fullAddress.equalsIgnoreCase("")) {
                    txtDeliveryAddress.setText(fullAddress);
                    onMapClick(new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude()));
                } else {
                    txtDeliveryAddress.setText(activity.getString(R.string.no_address_found));

                }


                // Cleared after onMapClick has queued its delayed work; the asynchronous
                // shipping-information reply can still set it again.
                isOrderCanBePlaced = false;
                onShareYourLocationClick();
                break;
            case R.id.viewDinein:

                // Dine-in saves its option and opens the pickup location screen with WhichOption
                // 1.
                pickup = false;
                txtDeliveryChargeValue.setText("--");
                Bundle bundle = new Bundle();
                bundle.putInt("WhichOption", 1);
                new PrefManager().setSelectedOptionForDelivery(activity, Constants.DINE_IN);
                isOrderCanBePlaced = false;
                ViewGroup.LayoutParams dineInParams = viewShareYourLocationBg.getLayoutParams();
                dineInParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (Utility.isTablet(activity)) {
                    dineInParams.height = (int) activity.getResources().getDimension(R.dimen._28sdp);
                } else {
                    dineInParams.height = (int) activity.getResources().getDimension(R.dimen._40sdp);
                }
                viewShareYourLocationBg.setLayoutParams(dineInParams);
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
     * Proceeds only when the stored slot response has terms. Without them the tap does nothing.
     */
    private void callTermsApi() {
        TermsAndConditionResponse termsAndCondition = new PrefManager().getOneSlotResponse(activity).getTerms();
        // The terms come from the stored slot response, not from a network call.
        if (termsAndCondition != null) {
            onPlaceOrderClick(termsAndCondition);
        }
    }

    /**
     * Validates, then blocks repeat taps by raising count_next, and saves the checked option for
     * onResume. It then passes the address text, the terms ids, checkbox name and url, the date,
     * the shown and 24-hour times, the map point, names, preparation time and restaurant name to
     * PurchaseFragment.
     */
    private void onPlaceOrderClick(TermsAndConditionResponse termsAndConditionResponse) {
        boolean isValid = checkValidationForPlacingOrder();
        if (!isValid)
            return;
        count_next = count_next + 1;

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
        // deliveryTime24h must be non-null. When it is empty, the displayed time is used and kept in
        // the field for later calls.
        if (deliveryTime24h.equalsIgnoreCase("")) {
            // For example, when no time was picked through the listener but the field shows a
            // prefilled "13:35", that text is sent as the 24-hour time.
            deliveryTime24h = edtTime.getText().toString().trim();
            bundleDelivery.putString(Constants.DELIVERY_TIME_FOR_PURCHASE1, deliveryTime24h);

        } else {
            bundleDelivery.putString(Constants.DELIVERY_TIME_FOR_PURCHASE1, deliveryTime24h);

        }

        // Both are "0.0" for options other than share-location when no map point was accepted.
        bundleDelivery.putString("mapLatitude", String.valueOf(lat));
        bundleDelivery.putString("mapLongitude", String.valueOf(lng));
        bundleDelivery.putString("firstName", firstname);
        bundleDelivery.putString("lastName", lastname);
        bundleDelivery.putString("preparationTime", preparationTime);
        bundleDelivery.putString(Constants.DELIVERY_RESTAURANT_NAME_FOR_PURCHASE, restaurantName);
        WebviewPaymentFragmnent.isfromwebview = 2;

        FragmentHelper fragmentHelper = new FragmentHelper();
        fragmentHelper.fragmentReplacerWithBundle(getActivity(), new PurchaseFragment(), bundleDelivery, "purchase_fragment");


    }

    /**
     * Clears the saved delivery address and marks pick-up, checked only when a pickup address
     * exists. It shows the restaurant address and asks for a free-shipping estimate with position
     * 0.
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

        callGetEstimateShippingInformation(null, "", "", true, 0);
    }

    /**
     * Selects deliver-to only after checkValidation passes, then loads the saved address and its
     * estimate.
     */
    private void onDeliverToClick() {
        boolean isValid = onDeliverToClickValidation();
        if (!isValid) {
            return;
        } else {
            setAddressOnClickOfDeliverToView();
        }
    }

    /**
     * Shows the saved profile address at the stored position and starts an estimate for it.
     * Position -1 means none was chosen, and with deliver-to checked it becomes 0 and is saved.
     * Street lines are joined with spaces, so ["A", "B"] gives "A B". The names are kept for the
     * requests, and the joined text is saved as the delivery address. A position out of range, or
     * no addresses, shows the no-address text and skips the estimate.
     */
    @SuppressLint("SetTextI18n")
    private void setAddressOnClickOfDeliverToView() {
        if (new PrefManager().getProfileInfo(activity) != null && new PrefManager().getProfileInfo(activity).getAddresses() != null && !new PrefManager().getProfileInfo(activity).getAddresses().isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            int position = new PrefManager().getDeliveryAddressPosition(activity);
            if (position == -1 && rbDeliverTo.isChecked()) {
                new PrefManager().setDeliveryAddressPosition(activity, 0);
                position = 0;
            }

            if (position >= 0 && !(new PrefManager().getProfileInfo(activity).getAddresses().size() <= position)) {
                ArrayList<String> streetLines = new PrefManager().getProfileInfo(activity).getAddresses().get(position).getStreet();
                if (streetLines != null && streetLines.size() > 0) {
                    for (int s = 0; s < streetLines.size(); s++) {
                        if (s == 0)
                            stringBuilder.append(streetLines.get(s));
                        else {
                            stringBuilder.append(" ").append(streetLines.get(s));
                        }
                    }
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
                    // Reads as "first last", a line break, then the street and the address's
                    // region name after a comma.
                    txtDeliveryAddress.setText(firstname + " " + lastname + "\n" + stringBuilder + ", " + new PrefManager().getProfileInfo(activity).getAddresses().get(position).getRegion().getRegion());
                }
                // Runs even when the address has no street lines, since the request builder
                // supplies the no-address text then.
                callGetEstimateShippingInformation(null, "", "", true, 0);
            } else {
                txtDeliveryAddress.setText(getText(R.string.no_address_found));
            }
        } else {
            txtDeliveryAddress.setText(getText(R.string.no_address_found));
        }
    }

    /**
     * Saves deliver-to as the option. When the profile has addresses and validation passes, it
     * opens the address list. With no addresses and passing validation, it opens the new-address
     * form, flagged through setIsFrom(true). A failing validation opens neither screen.
     */
    private void onRightArrowClick() {
        new PrefManager().setSelectedOptionForDelivery(activity, Constants.DELIVER_TO);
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

    /**
     * Clears the saved delivery address. After checkValidation passes, it shows the map, selects
     * share-location and scrolls to the location heading 100 ms later. A point picked earlier,
     * with both coordinates positive, is then geocoded, priced and looked up again.
     */
    private void onShareYourLocationClick() {
        new PrefManager().setDeliveryAddress(activity, "");
        if (checkValidation()) {
            mapView.setVisibility(View.VISIBLE);
            rbShareYourLocation.setChecked(true);
            rbShareYourLocation.setButtonDrawable(R.drawable.ic_radio_selected);
            rbDeliverTo.setChecked(false);
            rbDeliverTo.setButtonDrawable(R.drawable.ic_radio_deselected);
            rbPickUp.setChecked(false);
            rbPickUp.setButtonDrawable(R.drawable.ic_radio_deselected);
            new Handler().postDelayed(() -> scrollToView(scrollView, txtDeliveryLocation), 100);
            if (rbShareYourLocation.isChecked()) {
                if (lat > 0 && lng > 0) {
                    getAddress(lat, lng);
                    refreshPosition(getReqAddress(), true);
                    float[] results = new float[1];
                    // Needs workingHoursResponse with numeric coordinates, which onMapClick or the
                    // opening-hours load will already have written.
                    Location.distanceBetween(Double.parseDouble(workingHoursResponse.getLatitude()), Double.parseDouble(workingHoursResponse.getLongitude()), lat, lng, results);
                    Log.d("Constraints", "onMapClick: " + results[0]);
                    callGetGoogleAddress(lat + "," + lng, results);
                }
            }
        }
    }

    /**
     * Selects deliver-to and clears the pick-up and share-location radios only when
     * checkValidation passes, and returns that result.
     */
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

    /**
     * Builds the estimate body for the checked option, with same-as-billing set to 1. The customer
     * id, email and names come from the stored profile when it has an id, and otherwise from
     * MainActivity's profile fields. Share-location takes its region from clsRegionList at pos,
     * and its street from the two address lines. Deliver-to uses the saved address, and pick-up
     * and dine-in use the shop data.
     */
    public EstimateShippingAddressRequest estimateShippingInfoRequest(float[] results, String addressline1, String addressline2, int pos) {
        EstimateShippingAddressRequest request = new EstimateShippingAddressRequest();
        EstimateShippingAddressRequest.AddressEntity address = new EstimateShippingAddressRequest.AddressEntity();
        address.setSameAsBilling(1);
        // The telephone comes from customer_number and the country from the CUSTOMER_COUNTRY
        // attribute; with no attributes only the telephone gets "000000".
        if (new PrefManager().getProfileInfo(activity) != null && new PrefManager().getProfileInfo(activity).getCustomAttributes() != null && !new PrefManager().getProfileInfo(activity).getCustomAttributes().isEmpty()) {
            for (CustomAttribute entity : new PrefManager().getProfileInfo(activity).getCustomAttributes()) {
                if (entity.getAttributeCode().toLowerCase().equals("customer_number")) {
                    address.setTelephone(entity.getValue());
                } else if (entity.getAttributeCode().toLowerCase().equals(Constants.CUSTOMER_COUNTRY)) {
                    address.setCountryId(entity.getValue());
                }
            }
        } else {
            address.setTelephone("000000");
        }
        if (new PrefManager().getProfileInfo(activity).getId() != null) {
            // A customer id is sent only when it is positive.
            if (new PrefManager().getProfileInfo(activity).getId() > 0) {
                address.setCustomerId(new PrefManager().getProfileInfo(activity).getId());
            }
            if (new PrefManager().getProfileInfo(activity).getEmail() != null && !new PrefManager().getProfileInfo(activity).getEmail().isEmpty()) {
                address.setEmail(new PrefManager().getProfileInfo(activity).getEmail());
            }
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
            ArrayList<ClsCountry> list = new PrefManager().getCountryListResponse(activity);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId().equalsIgnoreCase(countryCode)) {
                    Log.d("Constraints", "callGetCountryPhoneByAbreviation1: " + list.get(i));
                    break;
                }
            }
            // The region fields are filled only when pos indexes into clsRegionList; otherwise
            // they stay unset.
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
                    address.setRegionId(Integer.parseInt(((ClsCountry.AvailableRegionsEntity) clsRegionList.get(pos)).getId()));
                } else {
                    address.setRegionId(544);
                }
            }
            // Both lines must be non-null to be used. The address lookup passes the region name
            // and an empty second line, and a spinner pick passes the region name twice.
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
            // Share-location always sends "JO" as its country here, whatever the attributes set
            // above.
            address.setCountryId("JO");
        } else if (rbDeliverTo.isChecked()) {
            ReqAddress addressEntity = new ReqAddress();
            int deliveryAddressPosition = new PrefManager().getDeliveryAddressPosition(activity);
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
                // Without a saved region id, none is set in this branch.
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
            // With no opening hours loaded, this branch adds no address fields.
            if (workingHoursResponse != null) {
                if (workingHoursResponse.getCity() != null && !workingHoursResponse.getCity().isEmpty()) {
                    address.setCity(workingHoursResponse.getCity());
                    address.setRegionCode(workingHoursResponse.getCity());
                } else {
                    address.setCity("Amman");
                    address.setRegionCode("Amman");
                }
                // The street holds the shop address, then the city, each only when present.
                ArrayList<String> addressLine = new ArrayList<>();
                if (workingHoursResponse != null && workingHoursResponse.getAddress() != null) {
                    addressLine.add(0, workingHoursResponse.getAddress());
                }
                if (workingHoursResponse != null && workingHoursResponse.getCity() != null) {
                    addressLine.add(workingHoursResponse.getCity());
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
     * Requests shipping estimates for the built address. A 200 reply with results records whether
     * the tablerate carrier is offered and then goes on to callGetShippingInformation with the
     * same position. Empty results, or a failure with an empty body, compare the FinalPrice
     * argument with minimumOrder. At or below the minimum the minimum-order message shows; above
     * it, delivery is reported unavailable.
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
                // Closes any progress at once, including the one left open by
                // callGetGoogleAddress.
                Utility.cancelProgress();
                ArrayList<EstimateShippingResponse> baseResults = response.body();
                if (response.code() == 200) {
                    Log.d("GetShippingInformation", "onResponse: ");
                    if (baseResults != null && baseResults.size() > 0) {
                        // Shipping counts as available only when the table rate carrier is offered
                        for (EstimateShippingResponse estimateShippingResponse : baseResults) {
                            if (estimateShippingResponse.getCarrierCode().toLowerCase().trim().equals("tablerate")) {
                                Utility.cancelProgress();
                                Log.d("CODE", "onResponse: " + estimateShippingResponse.getCarrierCode());
                                isShippingAvailable = true;
                                break;
                            } else {
                                Utility.cancelProgress();
                                isShippingAvailable = false;
                            }
                        }
                        // Runs after the loop whether or not tablerate was found;
                        // isShippingAvailable is only recorded.
                        callGetShippingInformation(results, pos);
                    } else {
                        Utility.cancelProgress();
                        if (minimumOrder == null || minimumOrder.equalsIgnoreCase("")) {
                            minimumOrder = "0.0";
                        }
                        double minimumOrderAmount = Double.parseDouble(minimumOrder);
                        // With no FinalPrice argument the total is 0.0. Against a minimum of "0.0"
                        // that gives 0.0 <= 0.0, so the minimum-order message shows with "0.0".
                        // For minimum "5.0" and a total of 7.5, delivery is reported unavailable.
                        double totalAmount = getArguments() != null ? getArguments().getDouble("FinalPrice") : 0.0;
                        if (totalAmount <= minimumOrderAmount) {
                            alertDialog(activity, activity.getString(R.string.minimum_order).concat(" " + minimumOrder).concat(" " + activity.getString(R.string.lbl_jod)), false);
                        } else {
                            alertDialog(activity, activity.getString(R.string.not_available_delivery), false);
                        }
                    }
                } else {
                    Utility.cancelProgress();
                    // A non-200 reply with results shows the server message, or the default error
                    // text when it has none.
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

    /**
     * Called by the closed-day DialogWarning. It clears the date and hides the note, so
     * checkValidationForPlacingOrder rejects the order until a date is set again.
     */
    @Override
    public void onOkClick() {
        edtDate.setText("");
        txtNote.setText("");
        txtNote.setVisibility(View.GONE);
    }

    /**
     * With the network available, it shows msg in the warning layout on a transparent window
     * background. Without it, a no-internet toast and Utility's no-internet dialog appear instead,
     * and the warning dialog is not shown. iscancle controls both back-button and outside-touch
     * cancelling.
     */
    public void alertDialog(Context context, String msg, boolean iscancle) {
        Dialog dialog = new Dialog(context);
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
     * Formats epoch milliseconds in the default time zone with an English-locale pattern. Now plus
     * 30 minutes' worth of milliseconds (1,800,000) gives the day that moment falls on, which is
     * tomorrow when it crosses midnight.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

}
