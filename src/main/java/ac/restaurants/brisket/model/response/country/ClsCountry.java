/*
 * Gson model of a country: id, localized and English names, and selectable regions;
 * LoginSignupActivity shows these in its spinner and sends the id at registration.
 */
package ac.restaurants.brisket.model.response.country;

import ac.restaurants.brisket.model.response.Available_region;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClsCountry {

    @SerializedName("id")
    private String id;
    @SerializedName("full_name_locale")
    private String fullNameLocale;
    @SerializedName("full_name_english")
    private String fullNameEnglish;
    @SerializedName("available_regions")
    private List<AvailableRegionsEntity> availableRegions;

    public String getId() {
        return id;
    }

    public String getFullNameLocale() {
        return fullNameLocale;
    }

    public String getFullNameEnglish() {
        return fullNameEnglish;
    }

    public List<AvailableRegionsEntity> getAvailableRegions() {
        return availableRegions;
    }

    /**
     * Adds no members of its own; Gson fills it with the fields it inherits from Available_region.
     */
    public static class AvailableRegionsEntity extends Available_region {
    }
}
