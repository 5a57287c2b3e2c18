/*
 * Read-only Gson model of one store location: id, name, address, city and telephone, all strings
 * with getters only.
 */
package ac.restaurants.brisket.model.response;

import com.google.gson.annotations.SerializedName;

public class StoreLocationsModel {

    /**
     * The id is a string, so no numeric parsing happens; a missing key leaves it null.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private String address;
    @SerializedName("city")
    private String city;
    @SerializedName("telephone")
    private String telephone;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getTelephone() {
        return telephone;
    }
}
