package ac.restaurants.brisket.model.request;

import com.google.gson.annotations.SerializedName;

public class WorkingHoursRequest {

    @SerializedName("date")
    private String date;

    public WorkingHoursRequest() {
    }

    public WorkingHoursRequest(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
