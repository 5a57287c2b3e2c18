package ac.restaurants.brisket.ui.fragments;

import ac.restaurants.brisket.Interface.CallBackWithInteger;
import ac.restaurants.brisket.Interface.UpdateLocationCallBack;
import ac.restaurants.brisket.model.OneShop.Openinghours;
import ac.restaurants.brisket.model.request.ReqAddress;
import ac.restaurants.brisket.model.request.ShippingInformationRequest;
import ac.restaurants.brisket.model.response.CustomAttribute;
import ac.restaurants.brisket.model.response.WorkingHoursResponse;
import ac.restaurants.brisket.model.response.country.ClsCountry;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.ui.adapters.PickupAdapter;
import ac.restaurants.brisket.ui.adapters.RegionSpinnerAdapter;
import ac.restaurants.brisket.ui.dialog.DialogWarning;
import ac.restaurants.brisket.utility.Constants;
import ac.restaurants.brisket.utility.EditTextCustom;
import ac.restaurants.brisket.utility.MyApplication;
import ac.restaurants.brisket.utility.PrefManager;
import ac.restaurants.brisket.utility.Utility;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeliveryFragment extends Fragment implements View.OnClickListener, UpdateLocationCallBack, CallBackWithInteger, DialogWarning.OnOkClick {

    Activity activity;

    private WorkingHoursResponse workingHoursResponse;
    private View view;
    private AppCompatRadioButton rbPickUp, rbShareYourLocation, rbDinein, rbDeliverTo;
    ArrayList<Object> clsRegionList;
    public static String countryCode = "";
    private MyApplication myApp;
    private EditTextCustom spinnerHint;
    Spinner spinnerArea;
    private StringBuilder streetAddressForShareLocation;
    private Openinghours workingHoursResponse1;


    String firstname, lastname;


    private void callGetCountryPhoneByAbreviation() {
        Log.d("<<<<<<<<", "callGetCountryPhoneByAbreviation: ");


        ApiInterface api = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
        api.GetCountryList(new PrefManager().getAppLanguage(activity)).enqueue(new Callback<ArrayList<ClsCountry>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<ClsCountry>> call, @NonNull Response<ArrayList<ClsCountry>> response) {
                // The callback can arrive after the fragment lost its activity; without this check
                // PrefManager and the adapter would get a null context.
                if (activity != null) {
                    if (response.body() != null) {
                        // The list is written to prefs and read back, so the loop below works on
                        // the stored copy, which shippingInfoRequest also reads.
                        new PrefManager().setCountryListResponse(activity, response.body());
                        ArrayList<ClsCountry> clsCountryArrayList = new PrefManager().getCountryListResponse(getActivity());
                        ClsCountry cls_country = null;
                        for (int i = 0; i < clsCountryArrayList.size(); i++) {
                            // Matching ignores case, so "jo" and "JO" select the same country; the
                            // first match wins.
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
                                // Regions whose lowercased name matches one of the three excluded
                                // constants are left out, so spinner positions and clsRegionList
                                // indexes stay the same.
                                if (!(availableRegionsEntity.getName().toLowerCase().equals(Constants.REGION_1))
                                        && !(availableRegionsEntity.getName().toLowerCase().equals(Constants.REGION_2))
                                        && !(availableRegionsEntity.getName().toLowerCase().equalsIgnoreCase(Constants.REGION_3))) {
                                    // clsRegionList is appended to and never cleared here, so each
                                    // successful response adds its regions again to whatever the
                                    // list already holds.
                                    clsRegionList.add(availableRegionsEntity);
                                }
                            }
                            // The hint is hidden only when the matched country has at least one
                            // region, even if every region was then filtered out.
                            spinnerHint.setVisibility(View.GONE);
                        }


                        // The adapter is set even when no country matched, so the spinner shows
                        // whatever clsRegionList already contained.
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
                // The progress dialog is cancelled whether or not a body came back or the activity
                // was still attached.
                Utility.cancelProgress();
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<ClsCountry>> call, @NonNull Throwable t) {
                t.printStackTrace();
                Utility.cancelProgress();
                // On failure no adapter or listener is set, so the spinner keeps its previous
                // state.
                Utility.alertDialog(activity, t.getMessage(), false);

            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeping the activity here lets the network callbacks use it after getActivity() may
        // already return null.
        activity = (Activity) context;
    }

    int areaPos;
    int check;
    String regionName = "";

    /**
     * Builds one request whose shipping and billing addresses always carry the same values, chosen
     * by whichever radio button is checked, and stores it in prefs before returning it.
     */
    private ShippingInformationRequest shippingInfoRequest(float[] kiloMeters, int cityPosition) {
        ShippingInformationRequest shippingInformationRequest = new ShippingInformationRequest();
        ShippingInformationRequest.AddressinformationEntity addressinformation = new ShippingInformationRequest.AddressinformationEntity();
        ShippingInformationRequest.ExtensionAttributes extensionAttributes = new ShippingInformationRequest.ExtensionAttributes();
        ShippingInformationRequest.BillingAddressEntity billingAddress = new ShippingInformationRequest.BillingAddressEntity();
        ShippingInformationRequest.ShippingAddressEntity shippingAddress = new ShippingInformationRequest.ShippingAddressEntity();


        // The profile is read from prefs again for every check, so each call may decode it anew; a
        // null profile or no custom attributes falls back to the placeholder phone.
        if (new PrefManager().getProfileInfo(activity) != null && new PrefManager().getProfileInfo(activity).getCustomAttributes() != null && !new PrefManager().getProfileInfo(activity).getCustomAttributes().isEmpty()) {
            for (CustomAttribute customAttribute : new PrefManager().getProfileInfo(activity).getCustomAttributes()) {
                // If several attributes have this code, the last one wins; if none matches, no
                // telephone is set at all.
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

        // The pickup store id is a static shared across instances, so it carries whatever the
        // pickup list last set, or an empty string.
        if (PickupAdapter.pickupid != null && PickupAdapter.pickupid.length() != 0) {
            extensionAttributes.setPickupStore(PickupAdapter.pickupid);

        } else {
            extensionAttributes.setPickupStore("");
        }


        // For delivery, the names entered for this order are used even if null; other modes take
        // the profile name or an empty string.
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

        // The checks are ordered: share location wins over deliver to, and pickup or dine in only
        // apply when neither is checked. With no button checked, only phone, email, names and
        // pickup store are filled.
        if (rbShareYourLocation.isChecked()) {

            addressinformation.setShippingCarrierCode("tablerate");
            addressinformation.setShippingMethodCode("bestway");

            ArrayList clsCountryArrayList = new PrefManager().getCountryListResponse(getActivity());
            // This loop only logs the matching country; nothing it finds is used below.
            for (int i = 0; i < clsCountryArrayList.size(); i++) {
                if (((ClsCountry) clsCountryArrayList.get(i)).getId().equalsIgnoreCase(countryCode)) {
                    Log.d("Constraints", "callGetCountryPhoneByAbreviation1: " + (ClsCountry) clsCountryArrayList.get(i));
                    break;

                }
            }
            // cityPosition indexes clsRegionList, which only holds regions that passed the name
            // filter in the country callback, so it must be a spinner position and not an index
            // into the country's full region list.
            ClsCountry.AvailableRegionsEntity region = (ClsCountry.AvailableRegionsEntity) clsRegionList.get(cityPosition);
            // An empty or null region name falls back to "Amman" for both city and region.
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
                // A non-numeric region id throws NumberFormatException here.
                billingAddress.setRegionId(Integer.parseInt(region.getId()));
                shippingAddress.setRegionId(Integer.parseInt(region.getId()));
            } else {
                billingAddress.setRegionId(544);
                shippingAddress.setRegionId(544);
            }


            // The street comes from the address built for the shared location; without one the
            // literal "No address found" is sent.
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
            // Shared locations have no postcode, so the placeholder "000000" is always used.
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
            // The stored position picks which saved profile address to use; if it is out of range
            // reqAddress stays a fresh empty object, so every field below takes its fallback.
            int addressPos = new PrefManager().getDeliveryAddressPosition(activity);
            if (new PrefManager().getProfileInfo(activity) != null && new PrefManager().getProfileInfo(activity).getAddresses() != null && !new PrefManager().getProfileInfo(activity).getAddresses().isEmpty() && new PrefManager().getProfileInfo(activity).getAddresses().size() > addressPos) {
                // The cast assumes the profile stores its addresses as ReqAddress objects.
                reqAddress = (ReqAddress) new PrefManager().getProfileInfo(activity).getAddresses().get(addressPos);
            }

            if (reqAddress != null) {
                if (reqAddress.getCity() != null && !reqAddress.getCity().isEmpty()) {
                    shippingAddress.setCity(reqAddress.getCity());
                    billingAddress.setCity(reqAddress.getCity());
                    // The region code is taken from the city name, not from a region field.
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
                    // Like the shared-location path, a non-numeric id throws here.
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
            // Pickup and dine in use the free shipping carrier and method, while both address
            // modes use tablerate with bestway.
            addressinformation.setShippingCarrierCode("freeshipping");
            addressinformation.setShippingMethodCode("freeshipping");
            // For pickup and dine in, the address sent is the shop's own from the working hours
            // response, not the customer's.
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
            // The street list only holds address then city when both are present; otherwise it
            // holds the single placeholder.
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
                // A non-numeric region id from the working hours response throws here.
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
        // The same shipping and billing objects are attached whatever branch ran, so fields a
        // branch skipped stay unset.
        addressinformation.setShippingAddress(shippingAddress);
        addressinformation.setBillingAddress(billingAddress);
        addressinformation.setExtensionAttributes(extensionAttributes);
        shippingInformationRequest.setAddressinformation(addressinformation);
        // The request is saved before being returned, so a later read from prefs sees the same
        // values this call produced.
        new PrefManager().setShippingInfoRequest(activity, shippingInformationRequest);


        return shippingInformationRequest;
    }

}
