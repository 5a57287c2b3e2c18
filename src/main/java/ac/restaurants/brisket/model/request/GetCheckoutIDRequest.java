/*
 * Carries the amount and brand, both plain strings, sent when asking for a checkout id. Nothing
 * here checks that amount is numeric.
 */
package ac.restaurants.brisket.model.request;

import com.google.gson.annotations.SerializedName;

public class GetCheckoutIDRequest {

    @SerializedName("amount")
    private String amount;
    @SerializedName("brand")
    private String brand;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
