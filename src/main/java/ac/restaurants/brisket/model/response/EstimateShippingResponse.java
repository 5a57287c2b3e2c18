package ac.restaurants.brisket.model.response;

import com.google.gson.annotations.SerializedName;

public class EstimateShippingResponse {

    @SerializedName("carrier_code")
    private String carrierCode;
    @SerializedName("method_code")
    private String methodCode;
    @SerializedName("carrier_title")
    private String carrierTitle;
    @SerializedName("amount")
    private double amount;
    @SerializedName("available")
    private boolean available;

    public String getCarrierCode() {
        return carrierCode;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public String getMethodCode() {
        return methodCode;
    }

    public void setMethodCode(String methodCode) {
        this.methodCode = methodCode;
    }

    public String getCarrierTitle() {
        return carrierTitle;
    }

    public void setCarrierTitle(String carrierTitle) {
        this.carrierTitle = carrierTitle;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
