/*
 * Wraps a payment method code string under method. Purchase and order bodies nest it as
 * paymentMethod.
 */
package ac.restaurants.brisket.model.request;

import com.google.gson.annotations.SerializedName;

public class ReqPaymentMethod {

    @SerializedName("method")
    private String method;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
