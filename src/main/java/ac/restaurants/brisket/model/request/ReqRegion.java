/*
 * Describes a region by name, code and id, all strings, read or written under region, region_code
 * and region_id. ReqAddress nests one of these and also carries its own flat region_id.
 */
package ac.restaurants.brisket.model.request;

import com.google.gson.annotations.SerializedName;

public class ReqRegion {

    @SerializedName("region")
    private String region;
    @SerializedName("region_code")
    private String region_code;
    @SerializedName("region_id")
    private String region_id;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion_code() {
        return region_code;
    }

    public void setRegion_code(String region_code) {
        this.region_code = region_code;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }
}
