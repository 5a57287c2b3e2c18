/*
 * Gson model of a restaurant's location and opening details: three region strings, coordinates,
 * name, postal address, preparation time, a from/to pair and a state. It can be filled by Gson or
 * by the all-fields constructor; afterwards only the coordinates and preparation time can be
 * changed.
 */
package ac.restaurants.brisket.model.response;

import com.google.gson.annotations.SerializedName;

public class WorkingHoursResponse {

    @SerializedName("region3")
    private String region3;
    @SerializedName("region2")
    private String region2;
    @SerializedName("region1")
    private String region1;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("restaurant_name")
    private String restaurantName;
    @SerializedName("address")
    private String address;
    @SerializedName("city")
    private String city;
    @SerializedName("postcode")
    private String postcode;
    @SerializedName("region")
    private String region;
    @SerializedName("country_id")
    private String countryId;
    @SerializedName("region_id")
    private String regionId;
    @SerializedName("preparation_time")
    private String preparationTime;
    /**
     * Both ends of the from/to pair are plain strings, so no time format is enforced when they are
     * read.
     */
    @SerializedName("to")
    private String to;
    @SerializedName("from")
    private String from;
    @SerializedName("state")
    private String state;

    /**
     * No-argument constructor for Gson, which then fills the fields from the reply keys.
     */
    public WorkingHoursResponse() {
    }

    /**
     * Arguments follow the field order, region3 first and state last; all sixteen are strings, so
     * swapped arguments compile silently, e.g. passing from before to stores them reversed.
     */
    public WorkingHoursResponse(String region3, String region2, String region1, String latitude, String longitude, String restaurantName, String address, String city, String postcode, String region, String countryId, String regionId, String preparationTime, String to, String from, String state) {
        this.region3 = region3;
        this.region2 = region2;
        this.region1 = region1;
        this.latitude = latitude;
        this.longitude = longitude;
        this.restaurantName = restaurantName;
        this.address = address;
        this.city = city;
        this.postcode = postcode;
        this.region = region;
        this.countryId = countryId;
        this.regionId = regionId;
        this.preparationTime = preparationTime;
        this.to = to;
        this.from = from;
        this.state = state;
    }

    public String getRegion3() {
        return region3;
    }

    public String getRegion2() {
        return region2;
    }

    public String getRegion1() {
        return region1;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Only latitude, longitude and preparationTime have setters, so these three can change after
     * creation; the other fields keep what Gson or the constructor set.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getRegion() {
        return region;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getPreparationTime() {
        return preparationTime;
    }

    /**
     * Preparation time is a string, so any arithmetic on it needs a parse first.
     */
    public void setPreparationTime(String preparationTime) {
        this.preparationTime = preparationTime;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public String getState() {
        return state;
    }
}
