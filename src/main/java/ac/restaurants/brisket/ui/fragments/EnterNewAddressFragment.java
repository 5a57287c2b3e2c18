/*
 * Collects a new address and sends a customer update holding every address from the stored profile
 * plus the new one, using the user token. callGetCountryList fills the region spinner with the
 * regions of the country whose id matches DeliveryFragment.countryCode, minus three excluded
 * names. The same code is sent as the address's country_id. On a 200 answer with a body, the
 * returned profile replaces the stored one and the fragment pops itself. For the address to become
 * the delivery address, setIsFrom(true) must be called before that answer arrives.
 */
package ac.restaurants.brisket.ui.fragments;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.request.AddNewAddressRequest;
import ac.restaurants.brisket.model.request.ReqAddress;
import ac.restaurants.brisket.model.request.ReqRegion;
import ac.restaurants.brisket.model.response.ProfileInfo;
import ac.restaurants.brisket.model.response.country.ClsCountry;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.ui.adapters.RegionSpinnerAdapter;
import ac.restaurants.brisket.utility.Constants;
import ac.restaurants.brisket.utility.EditTextCustom;
import ac.restaurants.brisket.utility.MyApplication;
import ac.restaurants.brisket.utility.PrefManager;
import ac.restaurants.brisket.utility.Utility;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A new delivery address (names, street, city, region of the restaurant's country, phone), added
 * to the customer's addresses at the store. Opened from the delivery screen, the new address
 * becomes the chosen one.
 */
public class EnterNewAddressFragment extends Fragment {

    Activity activity;
    View mView;
    MyApplication myApp;
    EditTextCustom edtFirstName, edtLastName, edtStreet, edtCity, edtPhone;
    Spinner spinnerRegion;
    /**
     * Filled by the country request and read by position through the spinner. The save button
     * refuses while the list is empty, so nothing can be sent before regions arrive or after the
     * request fails.
     */
    ArrayList<Object> regionList = new ArrayList<>();
    /**
     * Stays false unless setIsFrom(true) is called. Only when it is true does a successful save
     * move the stored delivery address position.
     */
    private boolean isFrom = false;

    public void setIsFrom(boolean isFrom) {
        this.isFrom = isFrom;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_enter_new_address, container, false);
        myApp = (MyApplication) activity.getApplicationContext();
        edtFirstName = mView.findViewById(R.id.edtFirstName);
        edtLastName = mView.findViewById(R.id.edtLastName);
        edtStreet = mView.findViewById(R.id.edtStreet);
        edtCity = mView.findViewById(R.id.edtCity);
        edtPhone = mView.findViewById(R.id.edtPhone);
        spinnerRegion = mView.findViewById(R.id.spinnerRegion);
        AppCompatButton btnSaveAddress = mView.findViewById(R.id.btnSaveAddress);
        btnSaveAddress.setOnClickListener(v -> {
            // Each of the five texts is checked with Utility.isStringNull on its raw value. All
            // five, plus a non-empty region list, are needed before any request is built.
            if (Utility.isStringNull(edtFirstName.getText().toString()) || Utility.isStringNull(edtLastName.getText().toString())
                    || Utility.isStringNull(edtStreet.getText().toString()) || Utility.isStringNull(edtCity.getText().toString())
                    || Utility.isStringNull(edtPhone.getText().toString()) || regionList.isEmpty()) {
                Utility.displayMessage(activity, getString(R.string.msg_fill_all_fields));
            } else {
                callAddNewAddress();
            }
        });
        callGetCountryList();
        return mView;
    }

    /**
     * The regions of the restaurant's country, less the ones it does not deliver to.
     */
    private void callGetCountryList() {
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
        apiInterface.GetCountryList(new PrefManager().getAppLanguage(activity)).enqueue(new Callback<ArrayList<ClsCountry>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<ClsCountry>> call, @NonNull Response<ArrayList<ClsCountry>> response) {
                if (response.body() != null) {
                    for (ClsCountry clsCountry : response.body()) {
                        // Country ids are compared ignoring case, so for example "us" matches
                        // "US". If no country matches, no region is added.
                        if (clsCountry.getId().equalsIgnoreCase(DeliveryFragment.countryCode)) {
                            for (ClsCountry.AvailableRegionsEntity region : clsCountry.getAvailableRegions()) {
                                // Each region name is lowercased and then compared with the three
                                // Constants values. A region is dropped only when its lowercased
                                // name equals one of them exactly.
                                if (!region.getName().toLowerCase().equals(Constants.REGION_1)
                                        && !region.getName().toLowerCase().equals(Constants.REGION_2)
                                        && !region.getName().toLowerCase().equals(Constants.REGION_3)) {
                                    regionList.add(region);
                                }
                            }
                        }
                    }
                    // The adapter is set even when no country matched. That leaves an empty
                    // spinner, which the save check then blocks.
                    spinnerRegion.setAdapter(new RegionSpinnerAdapter(activity, regionList, false, false));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<ClsCountry>> call, @NonNull Throwable t) {
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }

    private void callAddNewAddress() {
        // The selected spinner position indexes regionList directly. This holds because the
        // spinner's adapter wraps that same list object.
        ClsCountry.AvailableRegionsEntity regionEntity = (ClsCountry.AvailableRegionsEntity) regionList.get(spinnerRegion.getSelectedItemPosition());
        // The region is sent both as a nested ReqRegion with name, code and id, and again as
        // region_id on the address itself.
        ReqRegion region = new ReqRegion();
        region.setRegion(regionEntity.getName());
        region.setRegion_code(regionEntity.getCode());
        region.setRegion_id(regionEntity.getId());
        ArrayList<String> street = new ArrayList<>();
        // The street is sent as a one-element list holding the trimmed text.
        street.add(edtStreet.getText().toString().trim());
        ReqAddress reqAddress = new ReqAddress();
        reqAddress.setFirstname(edtFirstName.getText().toString().trim());
        reqAddress.setLastname(edtLastName.getText().toString().trim());
        reqAddress.setStreet(street);
        reqAddress.setCity(edtCity.getText().toString().trim());
        reqAddress.setRegion(region);
        reqAddress.setRegion_id(regionEntity.getId());
        reqAddress.setTelephone(edtPhone.getText().toString().trim());
        reqAddress.setCountry_id(DeliveryFragment.countryCode);

        // The request carries the whole address set, not just the addition. The stored profile's
        // addresses are copied first and the new one is appended, so a profile with two addresses
        // sends three.
        ProfileInfo profileInfo = new PrefManager().getProfileInfo(activity);
        List<ReqAddress> addresses = new ArrayList<>();
        if (profileInfo.getAddresses() != null) {
            addresses.addAll(profileInfo.getAddresses());
        }
        addresses.add(reqAddress);
        // Id, email and names are taken unchanged from the stored profile.
        AddNewAddressRequest.CustomerEntity customer = new AddNewAddressRequest.CustomerEntity();
        customer.setId(profileInfo.getId());
        customer.setEmail(profileInfo.getEmail());
        customer.setFirstname(profileInfo.getFirstname());
        customer.setLastname(profileInfo.getLastname());
        customer.setAddresses(addresses);
        AddNewAddressRequest addNewAddressRequest = new AddNewAddressRequest();
        addNewAddressRequest.setCustomer(customer);

        Utility.showProgress(activity);
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        apiInterface.callAddNewAddress(new PrefManager().getAppLanguage(activity), addNewAddressRequest).enqueue(new Callback<ProfileInfo>() {
            @Override
            public void onResponse(@NonNull Call<ProfileInfo> call, @NonNull Response<ProfileInfo> response) {
                Utility.cancelProgress();
                if (response.code() == 200 && response.body() != null) {
                    // The returned profile replaces the stored one, so its addresses become the
                    // list the next save starts from.
                    new PrefManager().setProfileInfo(activity, response.body());
                    // Opened from the delivery screen, the address just added is the one delivered to.
                    if (isFrom) {
                        // The new address is taken to be the last one in the returned list; for
                        // example, three returned addresses give position 2.
                        new PrefManager().setDeliveryAddressPosition(activity, response.body().getAddresses().size() - 1);
                    }
                    ((AppCompatActivity) activity).getSupportFragmentManager().popBackStack();
                } else {
                    // A non-200 status or an empty body shows response.message(), the HTTP status
                    // text, and leaves the user on this screen.
                    Utility.alertDialog(activity, response.message(), false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProfileInfo> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) activity).setCurrentTopFragment("enter_new_address");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here because onCreateView reads activity for the application context before any view
        // exists.
        activity = (Activity) context;
    }
}
