/*
 * Reads one region entry with id, code and name, all strings, exposed through getters only. City
 * holds a list of these.
 */
package ac.restaurants.brisket.model.response;

import com.google.gson.annotations.SerializedName;

public class Available_region {

    @SerializedName("id")
    private String id;
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
