/*
 * Gson model reading a single slider_id string from a reply, with a getter and setter.
 */
package ac.restaurants.brisket.model.response;

import com.google.gson.annotations.SerializedName;

public class SliderIdResponse {

    @SerializedName("slider_id")
    private String sliderId;

    public String getSliderId() {
        return sliderId;
    }

    public void setSliderId(String sliderId) {
        this.sliderId = sliderId;
    }
}
