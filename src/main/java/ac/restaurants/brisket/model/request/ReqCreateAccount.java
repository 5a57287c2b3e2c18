/*
 * Sends a customer profile under customer, with a password beside it at the top level.
 * CustomerEntity reuses all ProfileInfo fields, so a field added to ProfileInfo also appears in
 * this body.
 */
package ac.restaurants.brisket.model.request;

import ac.restaurants.brisket.model.response.ProfileInfo;

import com.google.gson.annotations.SerializedName;

public class ReqCreateAccount {

    @SerializedName("customer")
    private CustomerEntity customer;
    @SerializedName("password")
    private String password;

    public CustomerEntity getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerEntity customer) {
        this.customer = customer;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public static class CustomerEntity extends ProfileInfo {
    }
}
