/*
 * Gson model of one phone entry; SplashActivity saves the phone of the first entry in the list.
 */
package ac.restaurants.brisket.model.response;

import com.google.gson.annotations.SerializedName;

public class StorePhoneResponse {

    @SerializedName("phone")
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
