/*
 * Builds the addressInformation body. It holds shipping and billing addresses, the shipping
 * carrier and method codes, and extension attributes holding a pickup store. BillingAddressEntity
 * inherits every ShippingAddressEntity field, so both addresses serialize the same keys, and
 * EstimateShippingAddressRequest.AddressEntity extends the same base. To fill it, a caller fills
 * both address objects, sets them with the codes on an AddressinformationEntity, then sets that on
 * the outer request.
 */
package ac.restaurants.brisket.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShippingInformationRequest {

    @SerializedName("addressInformation")
    private AddressinformationEntity addressinformation;

    public AddressinformationEntity getAddressinformation() {
        return addressinformation;
    }

    public void setAddressinformation(AddressinformationEntity addressinformation) {
        this.addressinformation = addressinformation;
    }

    /**
     * Inner body sent under addressInformation. All five fields start null, and each has a getter
     * and a setter.
     */
    public static class AddressinformationEntity {

        @SerializedName("shipping_address")
        private ShippingAddressEntity shippingAddress;
        @SerializedName("billing_address")
        private BillingAddressEntity billingAddress;
        /**
         * The carrier code and the method code are separate strings set independently. Nothing
         * here checks that they belong together.
         */
        @SerializedName("shipping_carrier_code")
        private String shippingCarrierCode;
        @SerializedName("shipping_method_code")
        private String shippingMethodCode;
        @SerializedName("extension_attributes")
        private ExtensionAttributes extensionAttributes;

        public ShippingAddressEntity getShippingAddress() {
            return shippingAddress;
        }

        public void setShippingAddress(ShippingAddressEntity shippingAddress) {
            this.shippingAddress = shippingAddress;
        }

        public BillingAddressEntity getBillingAddress() {
            return billingAddress;
        }

        public void setBillingAddress(BillingAddressEntity billingAddress) {
            this.billingAddress = billingAddress;
        }

        public String getShippingCarrierCode() {
            return shippingCarrierCode;
        }

        public void setShippingCarrierCode(String shippingCarrierCode) {
            this.shippingCarrierCode = shippingCarrierCode;
        }

        public String getShippingMethodCode() {
            return shippingMethodCode;
        }

        public void setShippingMethodCode(String shippingMethodCode) {
            this.shippingMethodCode = shippingMethodCode;
        }

        public ExtensionAttributes getExtensionAttributes() {
            return extensionAttributes;
        }

        public void setExtensionAttributes(ExtensionAttributes extensionAttributes) {
            this.extensionAttributes = extensionAttributes;
        }
    }

    /**
     * One postal address. It is also the base of BillingAddressEntity and
     * EstimateShippingAddressRequest.AddressEntity, so a field added here appears in both the
     * billing body and the estimate body.
     */
    public static class ShippingAddressEntity {

        @SerializedName("region")
        private String region;
        /**
         * Primitive int, unlike the string region name and code, so an unset region id is sent as
         * 0. A string id from ReqRegion must be parsed before setRegionId, for example "12"
         * becomes 12 through Integer.parseInt.
         */
        @SerializedName("region_id")
        private int regionId;
        @SerializedName("region_code")
        private String regionCode;
        @SerializedName("country_id")
        private String countryId;
        /**
         * Street lines as a list. The setter keeps the caller's list, not a copy.
         */
        @SerializedName("street")
        private List<String> street;
        @SerializedName("postcode")
        private String postcode;
        @SerializedName("city")
        private String city;
        @SerializedName("firstname")
        private String firstname;
        @SerializedName("lastname")
        private String lastname;
        /**
         * Email, telephone, firstname and lastname have setters but no getters, so they can be
         * written but not read back.
         */
        @SerializedName("email")
        private String email;
        @SerializedName("telephone")
        private String telephone;

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public int getRegionId() {
            return regionId;
        }

        public void setRegionId(int regionId) {
            this.regionId = regionId;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }

        public String getCountryId() {
            return countryId;
        }

        public void setCountryId(String countryId) {
            this.countryId = countryId;
        }

        public List<String> getStreet() {
            return street;
        }

        public void setStreet(List<String> street) {
            this.street = street;
        }

        public String getPostcode() {
            return postcode;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
    }

    /**
     * Adds no members, so billing_address carries exactly the same keys as shipping_address.
     */
    public static class BillingAddressEntity extends ShippingAddressEntity {
    }

    public static class ExtensionAttributes {

        /**
         * Pickup store identifier as a string, sent under pickup_store inside
         * extension_attributes.
         */
        @SerializedName("pickup_store")
        private String pickupStore;

        public String getPickupStore() {
            return pickupStore;
        }

        public void setPickupStore(String pickupStore) {
            this.pickupStore = pickupStore;
        }
    }
}
