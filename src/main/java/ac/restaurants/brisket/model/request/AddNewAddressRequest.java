/*
 * Wraps one customer profile under the JSON key customer in order to send a new address.
 */
package ac.restaurants.brisket.model.request;

import ac.restaurants.brisket.model.response.ProfileInfo;

import com.google.gson.annotations.SerializedName;

public class AddNewAddressRequest {

    @SerializedName("customer")
    private CustomerEntity customer;

    public CustomerEntity getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerEntity customer) {
        this.customer = customer;
    }

    /**
     * Adds nothing to ProfileInfo, so this body carries exactly the ProfileInfo fields.
     */
    public static class CustomerEntity extends ProfileInfo {
    }
}
