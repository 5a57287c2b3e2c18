package ac.restaurants.brisket.ui.fragments;

import ac.restaurants.brisket.Interface.CallBackWithInteger;
import ac.restaurants.brisket.Interface.UpdateLocationCallBack;
import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.response.WorkingHoursResponse;
import ac.restaurants.brisket.model.response.country.ClsCountry;
import ac.restaurants.brisket.ui.CarMoveAnim;
import ac.restaurants.brisket.ui.adapters.RegionSpinnerAdapter;
import ac.restaurants.brisket.ui.dialog.DialogWarning;
import ac.restaurants.brisket.utility.Constants;
import ac.restaurants.brisket.utility.CustomMapView;
import ac.restaurants.brisket.utility.EditTextCustom;
import ac.restaurants.brisket.utility.GPSTracker;
import ac.restaurants.brisket.utility.PrefManager;
import ac.restaurants.brisket.utility.SphericalUtil;
import ac.restaurants.brisket.utility.Utility;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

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
import java.util.ArrayList;
import java.util.Locale;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class DeliveryFragment extends Fragment implements View.OnClickListener, UpdateLocationCallBack,
        CallBackWithInteger, DialogWarning.OnOkClick {
    private AppCompatEditText edtDate;
    public static String countryCode = "";
    Activity activity;
    private CustomMapView mapView;
    private View view;
    private GoogleMap googleMap;
    int areaPos;
    Spinner spinnerArea;
    private EditTextCustom spinnerHint;
    private boolean isRegionAvailable;
    ArrayList<Object> clsRegionList;
    double prLat;
    double prLng;
    int check;
    String regionName = "";
    float[] distance;
    private WorkingHoursResponse workingHoursResponse;

    private void callGetCountryPhoneByAbreviation1() {
        try {
            if (new PrefManager().getCountryListResponse(getActivity()) != null) {
                ArrayList<ClsCountry> countryList = new PrefManager().getCountryListResponse(getActivity());

                ClsCountry clsCountry = null;
                for (int i = 0; i < countryList.size(); i++) {
                    if (countryList.get(i).getId().equalsIgnoreCase(countryCode)) {
                        clsCountry = countryList.get(i);
                        Log.d("Constraints", "callGetCountryPhoneByAbreviation1: " + clsCountry);
                        break;
                    }
                }
                if (clsCountry != null) {
                    if (clsCountry.getAvailableRegions() != null && !clsCountry.getAvailableRegions().isEmpty()) {
                        for (ClsCountry.AvailableRegionsEntity availableRegionsEntity : clsCountry
                                .getAvailableRegions()) {
                            if (!availableRegionsEntity.getName().toLowerCase().equals(Constants.REGION_1) &&
                                    !availableRegionsEntity.getName().toLowerCase().equals(Constants.REGION_2) &&
                                    !availableRegionsEntity.getName().toLowerCase().equalsIgnoreCase(Constants.REGION_3)) {
                                // Regions whose lower-cased name matches one of the three excluded
                                // constants are left out. Every other region is appended, and
                                // clsRegionList is never cleared here, so calling this twice adds
                                // duplicates.
                                clsRegionList.add(availableRegionsEntity);
                            }
                        }
                        // The hint is hidden only when the country has at least one region, even
                        // if all of them were filtered out.
                        spinnerHint.setVisibility(View.GONE);
                    }
                }
                // The adapter is built even when no country matched countryCode, so the spinner
                // can end up with an empty list.
                final RegionSpinnerAdapter adapter = new RegionSpinnerAdapter(activity, clsRegionList, true, true);
                spinnerArea.setAdapter(adapter);
                spinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
                        Log.d("Constraints", "onItemSelected: ");
                        // The spinner calls onItemSelected once when the adapter is attached, with
                        // no user action. The check counter skips that first call, so the shipping
                        // estimate only runs for later selections.
                        if (check >= 1) {
                            if (new PrefManager().getAppLanguage(activity).contains(Constants.AR)) {
                                regionName = ((ClsCountry.AvailableRegionsEntity) clsRegionList.get(position)).getName();
                            } else {
                                regionName = ((ClsCountry.AvailableRegionsEntity) clsRegionList.get(position)).getName();
                            }
                            areaPos = position;
                            callGetEstimateShippingInformation(null, regionName, regionName, true, areaPos);
                        }
                        check++;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

            } else {
                // With no cached country list, the other lookup is used instead of building the
                // spinner.
                callGetCountryPhoneByAbreviation();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the spinner also dismisses a progress indicator that may
            // still be showing.
            Utility.cancelProgress();
        }
    }

    private GPSTracker gpsTracker;
    private Marker selectedPlaceMarker;

    private Double lat;
    private Double lng;
    private AppCompatRadioButton rbDeliverTo;
    private AppCompatRadioButton rbPickUp;
    private AppCompatRadioButton rbShareYourLocation;

    private LocalDate selectedDate;

    /**
     * This returns bounds that just enclose a circle of radiusMeters around center. It uses the
     * four points at headings 0, 90, 180 and 270 degrees.
     */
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
                // Only fine location is requested, but the map setup continues if either fine or
                // coarse location is already granted. Request code 101 must match the case in
                // onRequestPermissionsResult.
                requestPermissions(new String[]{permission.ACCESS_FINE_LOCATION}, 101);
                return;
            }
            handleMapAfterPermissionAccepted();
        });
    }

    private void onMapClick(final LatLng point) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(point);
        if (workingHoursResponse != null) {
            if (workingHoursResponse.getLatitude() == null || workingHoursResponse.getLatitude().equalsIgnoreCase("")) {
                workingHoursResponse.setLatitude("0.00");
            }
            if (workingHoursResponse.getLongitude() == null || workingHoursResponse.getLongitude().equalsIgnoreCase("")) {
                workingHoursResponse.setLongitude("0.00");
            }
            // distanceBetween writes the metre distance into distance[0], so distance must already
            // be a non-null array of at least one element. A missing store latitude or longitude
            // is replaced with "0.00" first so parseDouble does not fail on null or empty text.
            Location.distanceBetween(Double.parseDouble(workingHoursResponse.getLatitude()),
                    Double.parseDouble(workingHoursResponse.getLongitude()),
                    point.latitude,
                    point.longitude,
                    distance);
            Log.d("Constraints", "onMapClick: " + distance[0]);
            // Only when the point lies beyond all three radii is it rejected; inside any one of
            // them it counts as deliverable. Each region value is in kilometres, so a value of "5"
            // gives 5000 m against distance[0] in metres. A null or non-numeric region value
            // throws here.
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
            // Only one selection marker is kept; the old one is removed before the new one is
            // added.
            if (selectedPlaceMarker != null) selectedPlaceMarker.remove();
            selectedPlaceMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(point.latitude, point.longitude)).draggable(true).visible(true));

            // The animation starts from the previous accepted point, prLat and prLng, so those are
            // updated only after this call. Before the first accepted tap they hold 0.0.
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
            // The address lookup and position refresh run 500 ms later. They read the lat and lng
            // fields, which a newer tap may have changed by then.
            handler.postDelayed(() -> {
                callGetGoogleAddress(lat + "," + lng, distance);
                refreshPosition(getReqAddress(), true);
            }, 500);
        }
    }

    private void SpinnerHeight(Spinner spinner) {
        try {
            // The spinner dropdown height is set through reflection on the private mPopup field.
            // If that field is missing or is not a ListPopupWindow, the exception is ignored and
            // the default height stays.
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            android.widget.ListPopupWindow popupWindow = (ListPopupWindow) popup.get(spinner);
            popupWindow.setHeight((int) getResources().getDimension(R.dimen._250sdp));
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
        }
    }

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

    private void handleMapAfterPermissionAccepted() {
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            googleMap.getUiSettings().setCompassEnabled(true);
            getLocation();
            googleMap.setOnMapClickListener(point -> onMapClick(point));
            // This unboxes lat and lng. If getLocation did not assign them, this throws a
            // NullPointerException.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 14.0f));
        }
        // The date is always formatted as dd/MM/yyyy with English digits, whatever the device
        // locale. For example, 5 March 2024 becomes "05/03/2024". The same text is shown in the
        // field and sent to the opening-hours call.
        String openingDate = selectedDate == null ? LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH))
                : selectedDate.format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH));
        edtDate.setText(openingDate);
        callGetOpeningHoursApi(openingDate);
    }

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
            // With no usable fix, the user is asked to turn on location. A RESULT_OK for request
            // 102 in onActivityResult then retries getLocation.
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
        // If the response has no region radii at all, default rings of 2, 4 and 6 km are drawn.
        if (radiusList.size() == 0) {
            radiusList.add(2 * 1000);
            radiusList.add(4 * 1000);
            radiusList.add(6 * 1000);
        }
        for (int radius : radiusList) {
            // googleMap must already be set by getMapAsync before this runs. Circles are only
            // added, so repeated calls stack more of them.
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

    private void displayLocationSettingsRequest(Context context) {
        // This code must match the case in onActivityResult so the result of the settings dialog
        // is handled.
        final int REQUEST_LOCATION = 102;
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow makes the settings dialog appear without the "never" option.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(result1 -> {
            final Status status = result1.getStatus();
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

}
