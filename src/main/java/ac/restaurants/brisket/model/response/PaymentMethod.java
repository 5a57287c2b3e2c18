/*
 * Gson model of one payment method, holding only its code; ShippingInformationResponse carries a
 * list of them.
 */
package ac.restaurants.brisket.model.response;

import com.google.gson.annotations.SerializedName;

public class PaymentMethod {

    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
