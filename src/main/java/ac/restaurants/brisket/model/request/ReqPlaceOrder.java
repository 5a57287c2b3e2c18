/*
 * Sends only a nested paymentMethod object. With no getter, the field can be written but not read
 * back from Java.
 */
package ac.restaurants.brisket.model.request;

import com.google.gson.annotations.SerializedName;

public class ReqPlaceOrder {

    @SerializedName("paymentMethod")
    private ReqPaymentMethod paymentMethod;

    public void setPaymentMethod(ReqPaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
