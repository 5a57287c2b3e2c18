/*
 * Holds one notification read from JSON: title, message and created_at, exposed through getters
 * only. createdAt keeps the raw string as received and is not parsed into a date.
 */
package ac.restaurants.brisket.model;

import com.google.gson.annotations.SerializedName;

public class Notifications {

    @SerializedName("title")
    private String title;
    @SerializedName("message")
    private String message;
    @SerializedName("created_at")
    private String createdAt;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
