/*
 * Sends one date string under date. The only constructor requires it, and it cannot be read or
 * changed afterward.
 */
package ac.restaurants.brisket.model.request;

import com.google.gson.annotations.SerializedName;

public class WorkingHoursRequest {

    @SerializedName("date")
    private String date;

    public WorkingHoursRequest(String date) {
        this.date = date;
    }
}
