/*
 * Sends a card type and a checkout id as JSON. The no-argument constructor leaves both null. The
 * two-argument constructor sets both at once and takes cardType first.
 */
package ac.restaurants.brisket.model.request;

import com.google.gson.annotations.SerializedName;

public class GetPaymentStatusRequest {

    @SerializedName("card_type")
    private String cardType;
    @SerializedName("checkout_id")
    private String checkoutId;

    public GetPaymentStatusRequest() {
    }

    public GetPaymentStatusRequest(String cardType, String checkoutId) {
        this.cardType = cardType;
        this.checkoutId = checkoutId;
    }

    public String getCheckoutId() {
        return checkoutId;
    }
}
