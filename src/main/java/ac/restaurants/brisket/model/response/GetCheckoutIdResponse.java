/*
 * Reads the id string from a checkout id response. The setter allows building one by hand.
 */
package ac.restaurants.brisket.model.response;

import com.google.gson.annotations.SerializedName;

public class GetCheckoutIdResponse {

    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
