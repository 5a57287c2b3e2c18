/*
 * Pairs a payment method object, written as a nested paymentMethod object, with a checkout_id
 * string in one purchase body. Both start null, and each has a getter and a setter.
 */
package ac.restaurants.brisket.model.request;

import com.google.gson.annotations.SerializedName;

public class PurchaseRequest {

    @SerializedName("paymentMethod")
    private ReqPaymentMethod paymentMethod;
    @SerializedName("checkout_id")
    private String checkoutId;

    public ReqPaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(ReqPaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getCheckoutId() {
        return checkoutId;
    }

    public void setCheckoutId(String checkoutId) {
        this.checkoutId = checkoutId;
    }
}
