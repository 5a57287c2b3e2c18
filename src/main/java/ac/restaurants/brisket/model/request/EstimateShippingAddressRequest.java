/*
 * Wraps one address under the key address for a shipping estimate. AddressEntity reuses every
 * field of ShippingInformationRequest.ShippingAddressEntity and adds customer_id and
 * same_as_billing.
 */
package ac.restaurants.brisket.model.request;

import com.google.gson.annotations.SerializedName;

public class EstimateShippingAddressRequest {

    @SerializedName("address")
    private AddressEntity address;

    public AddressEntity getAddress() {
        return address;
    }

    public void setAddress(AddressEntity address) {
        this.address = address;
    }

    public static class AddressEntity extends ShippingInformationRequest.ShippingAddressEntity {

        /**
         * Boxed Integer, so it stays null until setCustomerId is called. The int below starts at 0
         * instead.
         */
        @SerializedName("customer_id")
        private Integer customerId;
        @SerializedName("same_as_billing")
        private int sameAsBilling;

        public void setCustomerId(Integer customerId) {
            this.customerId = customerId;
        }

        public void setSameAsBilling(int sameAsBilling) {
            this.sameAsBilling = sameAsBilling;
        }
    }
}
