/*
 * Sends the shipping-information request for the customer's cart. On a 200 reply that has totals,
 * it stores the whole reply and its base grand total through PrefManager. shippingInfoRequest
 * builds the request body from the street and region given, the region ids in reqRegion and the
 * profile stored in preferences. Nothing is returned, so callers read the result later from
 * PrefManager. On any other reply the stored values are left as they were and no message is shown.
 */
package ac.restaurants.brisket.utility;

import ac.restaurants.brisket.model.request.ReqRegion;
import ac.restaurants.brisket.model.request.ShippingInformationRequest;
import ac.restaurants.brisket.model.response.CustomAttribute;
import ac.restaurants.brisket.model.response.ProfileInfo;
import ac.restaurants.brisket.model.response.ShippingInformationResponse;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sets the delivery address on the customer's cart and keeps the grand total the store answers
 * with (shipping included) as the stored grand price.
 */
public class GetGrandPriceHandler {

    public GetGrandPriceHandler() {
    }

    public void addShippingAddressToCartGetTotalGrandPrice(AppCompatActivity activity, String street, String region, MyApplication myApp, ReqRegion reqRegion, Boolean loading) {
        // With loading false the call is sent without a progress dialog; cancelProgress still runs
        // in both callbacks.
        if (loading)
            Utility.showProgress(activity);
        // The call is authorised with the user token from MyApplication and sends the stored app
        // language.
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        Call<ShippingInformationResponse> call = apiInterface.callGetShippingInformation(shippingInfoRequest(activity, street, region, reqRegion), new PrefManager().getAppLanguage(activity));
        call.enqueue(new Callback<ShippingInformationResponse>() {
            @Override
            public void onResponse(@NonNull Call<ShippingInformationResponse> call, @NonNull Response<ShippingInformationResponse> response) {
                Utility.cancelProgress();
                if (response.code() == 200 && response.body() != null && response.body().getTotals() != null) {
                    new PrefManager().setShippingInfoResponse(activity, response.body());
                    // The base grand total is stored as given; a total of "15.5" is kept as that
                    // string and read back by getGrandPrice.
                    new PrefManager().setGrandPrice(activity, response.body().getTotals().getBaseGrandTotal());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ShippingInformationResponse> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }

    /**
     * The same address for shipping and billing: the street and region given, the customer's
     * name, email and phone from the stored profile.
     */
    private ShippingInformationRequest shippingInfoRequest(AppCompatActivity activity, String street, String region, ReqRegion reqRegion) {
        // getProfileInfo returns an empty ProfileInfo when none is stored, so the name and email
        // may then be null.
        ProfileInfo profileInfo = new PrefManager().getProfileInfo(activity);
        ShippingInformationRequest.BillingAddressEntity address = new ShippingInformationRequest.BillingAddressEntity();

        // Sent as the phone when no attribute has the code customer_number. Codes are compared in
        // lower case, and when several attributes match, the last one wins.
        String telephone = "000000";
        if (profileInfo.getCustomAttributes() != null) {
            for (CustomAttribute customAttribute : profileInfo.getCustomAttributes()) {
                if (customAttribute.getAttributeCode().toLowerCase().equals("customer_number")) {
                    telephone = customAttribute.getValue();
                }
            }
        }
        // The street goes in as a one-element list.
        ArrayList<String> streetList = new ArrayList<>();
        streetList.add(street);

        address.setStreet(streetList);
        // The region text fills both the city and the region.
        address.setCity(region);
        address.setRegion(region);
        address.setRegionCode(reqRegion.getRegion_code());
        // The region id is set only when present; an id that is not numeric makes parseInt throw
        // NumberFormatException.
        if (!Utility.isStringNull(reqRegion.getRegion_id())) {
            address.setRegionId(Integer.parseInt(reqRegion.getRegion_id()));
        }
        // The country and the postcode are fixed and are not taken from the address given.
        address.setCountryId("JO");
        address.setPostcode("000000");
        address.setTelephone(telephone);
        address.setFirstname(profileInfo.getFirstname());
        address.setLastname(profileInfo.getLastname());
        address.setEmail(profileInfo.getEmail());

        ShippingInformationRequest.AddressinformationEntity addressinformation = new ShippingInformationRequest.AddressinformationEntity();
        addressinformation.setShippingCarrierCode("tablerate");
        addressinformation.setShippingMethodCode("bestway");
        addressinformation.setShippingAddress(address);
        // The same object serves as both the shipping and the billing address, so both carry
        // identical fields.
        addressinformation.setBillingAddress(address);
        ShippingInformationRequest shippingInformationRequest = new ShippingInformationRequest();
        shippingInformationRequest.setAddressinformation(addressinformation);
        return shippingInformationRequest;
    }
}
