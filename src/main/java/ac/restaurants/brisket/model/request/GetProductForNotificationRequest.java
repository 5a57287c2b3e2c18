/*
 * Wraps one product sku under the key sku for a JSON request.
 */
package ac.restaurants.brisket.model.request;

import com.google.gson.annotations.SerializedName;

public class GetProductForNotificationRequest {

    @SerializedName("sku")
    private String sku;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
