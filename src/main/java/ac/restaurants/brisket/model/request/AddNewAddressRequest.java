package ac.restaurants.brisket.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddNewAddressRequest {

    @SerializedName("customer")
    private CustomerEntity customer;

    public CustomerEntity getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerEntity customer) {
        this.customer = customer;
    }

    public static class CustomerEntity {

        @SerializedName("id")
        private Integer id;
        @SerializedName("email")
        private String email;
        @SerializedName("firstname")
        private String firstname;
        @SerializedName("lastname")
        private String lastname;
        @SerializedName("addresses")
        private List<ReqAddress> addresses;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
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

        public List<ReqAddress> getAddresses() {
            return addresses;
        }

        public void setAddresses(List<ReqAddress> addresses) {
            this.addresses = addresses;
        }
    }
}
