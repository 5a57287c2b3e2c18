/*
 * Holds one customer address as read from or sent to JSON: ids, names, street lines, city, a
 * nested ReqRegion, a separate region_id string, postcode, telephone and country_id.
 * UpdateLocationCallBack.refreshPosition passes it as the chosen delivery address. Most fields
 * have both a getter and a setter. postcode can only be read, and country_id can only be set.
 */
package ac.restaurants.brisket.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReqAddress {

    /**
     * Boxed Integer, so both id and customer_id can be null. A primitive would default to 0
     * instead.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("customer_id")
    private Integer customer_id;
    @SerializedName("firstname")
    private String firstname;
    @SerializedName("lastname")
    private String lastname;
    /**
     * Street is a list of lines rather than one string, so a two-line street is two entries. The
     * setter stores the caller's list itself.
     */
    @SerializedName("street")
    private ArrayList<String> street;
    @SerializedName("city")
    private String city;
    /**
     * The region appears twice: as this nested ReqRegion with its own region_id, and as the flat
     * region_id string below. Setting one does not update the other.
     */
    @SerializedName("region")
    private ReqRegion region;
    @SerializedName("region_id")
    private String region_id;
    @SerializedName("postcode")
    private String postcode;
    @SerializedName("telephone")
    private String telephone;
    @SerializedName("country_id")
    private String country_id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(Integer customer_id) {
        this.customer_id = customer_id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public ArrayList<String> getStreet() {
        return street;
    }

    public void setStreet(ArrayList<String> street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public ReqRegion getRegion() {
        return region;
    }

    public void setRegion(ReqRegion region) {
        this.region = region;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    /**
     * postcode has no setter, so it is filled only when the object is built from JSON.
     */
    public String getPostcode() {
        return postcode;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * The country code can be set but not read back through this class.
     */
    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }
}
