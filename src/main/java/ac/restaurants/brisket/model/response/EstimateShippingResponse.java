/*
 * Reads the carrier_code string from a shipping estimate. Only that one key is mapped, so Gson
 * skips every other key in the response.
 */
package ac.restaurants.brisket.model.response;

import com.google.gson.annotations.SerializedName;

public class EstimateShippingResponse {

    @SerializedName("carrier_code")
    private String carrierCode;

    public String getCarrierCode() {
        return carrierCode;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }
}
