/*
 * Carries minimum_amount as a string, so callers must parse it before comparing it with totals. A
 * missing key leaves it null.
 */
package ac.restaurants.brisket.model.request;

import com.google.gson.annotations.SerializedName;

public class MinOrderAmountModel {

    @SerializedName("minimum_amount")
    private String minimumAmount;

    public String getMinimumAmount() {
        return minimumAmount;
    }

    public void setMinimumAmount(String minimumAmount) {
        this.minimumAmount = minimumAmount;
    }
}
