package ac.restaurants.brisket.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EstimateShippingAddressRequest {

    @SerializedName("address")
    private AddressEntity address;

    public AddressEntity getAddress() {
        return address;
    }

    public void setAddress(AddressEntity address) {
        this.address = address;
    }

    public static class AddressEntity {

        @SerializedName("region")
        private String region;
        @SerializedName("region_id")
        private int regionId;
        @SerializedName("region_code")
        private String regionCode;
        @SerializedName("country_id")
        private String countryId;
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
        @SerializedName("customer_id")
        private Integer customerId;
        @SerializedName("email")
        private String email;
        @SerializedName("telephone")
        private String telephone;
        @SerializedName("same_as_billing")
        private int sameAsBilling;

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

        public String getRegionCode() {
            return regionCode;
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

        public Integer getCustomerId() {
            return customerId;
        }

        public void setCustomerId(Integer customerId) {
            this.customerId = customerId;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public int getSameAsBilling() {
            return sameAsBilling;
        }

        public void setSameAsBilling(int sameAsBilling) {
            this.sameAsBilling = sameAsBilling;
        }
    }
}
