/*
 * Wraps the available_regions list, each entry an Available_region. A missing key leaves the list
 * null.
 */
package ac.restaurants.brisket.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class City {

    @SerializedName("available_regions")
    private List<Available_region> available_regions;

    public List<Available_region> getAvailable_regions() {
        return available_regions;
    }
}
