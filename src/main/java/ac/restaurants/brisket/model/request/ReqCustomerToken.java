/*
 * Carries a username and a password. There is no username setter, so the username is fixed either
 * by the two-argument constructor or by deserialization.
 */
package ac.restaurants.brisket.model.request;

import com.google.gson.annotations.SerializedName;

public class ReqCustomerToken {

    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;

    public ReqCustomerToken() {
    }

    public ReqCustomerToken(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * Returns the username field. This is the only way to read the username.
     */
    public String getCustomer() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
