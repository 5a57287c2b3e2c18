/*
 * Holds one slider image reference as a string, exposed through a getter only.
 */
package ac.restaurants.brisket.model.response;

import com.google.gson.annotations.SerializedName;

public class ImagesSlider {

    @SerializedName("image")
    private String image;

    public String getImage() {
        return image;
    }
}
