package ac.restaurants.brisket.ui.fragments;

import ac.restaurants.brisket.Interface.CallBackWithInteger;
import ac.restaurants.brisket.Interface.UpdateLocationCallBack;
import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.OneShop.Openinghours;
import ac.restaurants.brisket.model.request.ReqAddress;
import ac.restaurants.brisket.model.request.ReqRegion;
import ac.restaurants.brisket.model.response.Available_region;
import ac.restaurants.brisket.model.response.City;
import ac.restaurants.brisket.model.response.WorkingHoursResponse;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.ui.adapters.PickupAdapter;
import ac.restaurants.brisket.ui.dialog.DialogWarning;
import ac.restaurants.brisket.utility.Constants;
import ac.restaurants.brisket.utility.CustomMapView;
import ac.restaurants.brisket.utility.FragmentHelper;
import ac.restaurants.brisket.utility.GPSTracker;
import ac.restaurants.brisket.utility.GetGrandPriceHandler;
import ac.restaurants.brisket.utility.MyApplication;
import ac.restaurants.brisket.utility.PrefManager;
import ac.restaurants.brisket.utility.TextViewCustom;
import ac.restaurants.brisket.utility.Utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.location.Address;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;
import android.widget.Spinner;
import java.util.ArrayList;

public class DeliveryFragment extends Fragment implements View.OnClickListener, UpdateLocationCallBack, CallBackWithInteger, DialogWarning.OnOkClick {

    public static int count_next = 0;
    Activity activity;
    Spinner spinnerArea;
    View viewShareYourLocationBg;
    private GPSTracker gpsTracker;
    private CustomMapView mapView;
    public Address mMyCurLocation;
    private ScrollView scrollView;
    private AppCompatRadioButton rbShareYourLocation, rbDeliverTo, rbPickUp, rbDinein;
    private TextViewCustom txtDeliveryAddress;
    private MyApplication myApp;
    private City mCity;
    private Openinghours workingHoursResponse1;
    private WorkingHoursResponse workingHoursResponse;


    @Override
    @SuppressLint({"StringFormatInvalid", "SetTextI18n"})
    public void onResume() {
        super.onResume();
        // The map view must receive the fragment's lifecycle calls to run, so onResume, onPause,
        // onDestroy and onLowMemory are all forwarded.
        mapView.onResume();
        // The location banner is resized on every resume, shorter on tablets than on phones.
        ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) viewShareYourLocationBg.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (Utility.isTablet(activity)) {
            layoutParams.height = (int) activity.getResources().getDimension(R.dimen._28sdp);
        } else {
            layoutParams.height = (int) activity.getResources().getDimension(R.dimen._40sdp);
        }
        viewShareYourLocationBg.setLayoutParams(layoutParams);
        spinnerArea.setVisibility(View.GONE);
        // The shared next-step counter starts again at zero each time this screen comes back to
        // the foreground.
        count_next = 0;
        Log.d("onresumecall", "onresumecall" + PickupAdapter.address);

        rbPickUp.setChecked(false);
        rbDinein.setChecked(false);
        rbDinein.setButtonDrawable(R.drawable.ic_radio_deselected);
        if (PickupAdapter.address != null && PickupAdapter.address.length() != 0) {
            // When a pickup address is set and this fragment isn't the top fragment, a fresh
            // DeliveryFragment is loaded so the screen reflects the new address.
            if (getActivity() != null && !((MainActivity) getActivity()).getCurrentTopFragment().equalsIgnoreCase("delivery_fragment"))
                new FragmentHelper().fragmentRefresher(getActivity(), new DeliveryFragment());
        }
        // The saved delivery option decides which radio button is restored; an unknown or empty
        // value leaves all four unchecked.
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
            // An empty or null pickup address shows the no-address text and isn't saved to
            // preferences.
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
            // Pickup mode carries on through the same path as a user tap on the pickup option.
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
            // Dine-in asks for the shipping estimate with no address, since the order is served at
            // the restaurant.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Leaving the screen wipes the chosen option and sets the saved address position to -1, so
        // the next visit starts with nothing selected.
        new PrefManager().setSelectedOptionForDelivery(activity, "");
        new PrefManager().setSelectedOptionForDelivery(activity, "");
        new PrefManager().setDeliveryAddressPosition(activity, -1);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @SuppressLint("SetTextI18n")
    private void shareMyLocation() {
        // The current position is turned into an address first, because getReqAddress reads the
        // result from mMyCurLocation.
        getAddress(gpsTracker.getLatitude(), gpsTracker.getLongitude());
        ReqAddress address = getReqAddress();
        refreshPosition(address, true);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshPosition(ReqAddress address, Boolean loading) {
        // The grand price is requested before the address text changes, whatever option is
        // checked.
        getGrandPrice(address, loading);
        // Share-location and deliver-to clear the shared pickup address, so a restaurant address
        // is never shown for a delivery order.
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
            // Pickup and dine-in show the restaurant address only once working hours have loaded
            // with both an address and a city; otherwise the text is left as it was.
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
     * Asks for the cart total only when the address has a first street line, a region and a
     * non-empty phone number; any exception, including a missing field, is logged and the call is
     * dropped.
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
     * Builds the request address from the device location. Returns the first of the city's regions
     * whose name contains the first address line or equals the sub-locality, and needs a non-empty
     * feature name for that match.
     */
    private ReqAddress getReqAddress() {
        ReqAddress address = new ReqAddress();
        try {
            if (mCity != null && mCity.getAvailable_regions() != null && mCity.getAvailable_regions().size() > 0) {
                for (Available_region obj : mCity.getAvailable_regions()) {
                    if (!Utility.isStringNull(mMyCurLocation.getFeatureName()) && (obj.getName().contains(mMyCurLocation.getAddressLine(0)) || obj.getName().equals(mMyCurLocation.getSubLocality()))) {
                        // The matched region id is set on both the address and its nested region.
                        address.setRegion_id(obj.getId());
                        address.setCity(mMyCurLocation.getAdminArea());
                        ArrayList<String> street = new ArrayList<>();
                        street.add(mMyCurLocation.getFeatureName());
                        address.setStreet(street);
                        ReqRegion region = new ReqRegion();
                        region.setRegion_id(obj.getId());
                        region.setRegion_code(obj.getCode());
                        region.setRegion(obj.getName());
                        address.setRegion(region);
                        return address;
                    }
                }
            }
            // No matching region: fall back to the city's last available region
            Available_region available_region = new Available_region();
            ReqRegion region = new ReqRegion();
            if (mCity != null && mCity.getAvailable_regions() != null && mCity.getAvailable_regions().size() > 0) {
                // With no match, the last region in the city's list is used, and its name becomes
                // the city. For example, with regions [A, B, C] the fallback is C.
                available_region = mCity.getAvailable_regions().get(mCity.getAvailable_regions().size() - 1);
                address.setRegion_id(available_region.getId());
                address.setCity(available_region.getName());
            }
            ArrayList<String> street = new ArrayList<>();
            // Without a usable location the street holds two placeholder lines, and the region
            // name stays unset.
            if (mMyCurLocation != null && !Utility.isStringNull(mMyCurLocation.getAddressLine(0))) {
                street.add(mMyCurLocation.getAddressLine(0));
                region.setRegion(mMyCurLocation.getAddressLine(0));
            } else {
                street.add("No address found");
                street.add("No address found");
            }
            address.setStreet(street);
            // If the city has no regions, the region gets the id and code of an empty
            // Available_region.
            region.setRegion_id(available_region.getId());
            region.setRegion_code(available_region.getCode());
            address.setRegion(region);
            return address;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null only when an exception was thrown while building the address.
        return null;
    }

    /**
     * Scrolls only vertically, to the target's top as measured inside the scroll view.
     */
    private void scrollToView(final ScrollView scrollViewParent, final View view) {
        Point childOffset = new Point();
        getDeepChildOffset(scrollViewParent, view.getParent(), view, childOffset);
        scrollView.smoothScrollTo(0, childOffset.y);
    }

    // Adds up the view's offsets through its ancestors until the given parent is reached
    private void getDeepChildOffset(final ViewGroup parent, final ViewParent child, final View view, final Point accumulatedOffset) {
        // Each call adds the current view's offset inside its parent, then moves up one level. For
        // example, tops of 40 and 120 give y = 160. The view must be a descendant of the given
        // parent, since every ancestor on the way up is cast to ViewGroup.
        ViewGroup parentGroup = (ViewGroup) child;
        accumulatedOffset.x += view.getLeft();
        accumulatedOffset.y += view.getTop();
        if (parentGroup.equals(parent)) {
            return;
        }
        getDeepChildOffset(parent, parentGroup.getParent(), parentGroup, accumulatedOffset);
    }

}
