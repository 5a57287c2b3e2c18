/*
 * Holds a user id and a platform id sent as JSON. The two-argument constructor takes userId before
 * platformId, and only userId can be read back.
 */
package ac.restaurants.brisket.model.request;

import com.google.gson.annotations.SerializedName;

public class RemoveNotificationDataRequest {

    @SerializedName("user_id")
    private String userId;
    @SerializedName("platform_id")
    private String platformId;

    public RemoveNotificationDataRequest() {
    }

    public RemoveNotificationDataRequest(String userId, String platformId) {
        this.userId = userId;
        this.platformId = platformId;
    }

    public String getUserId() {
        return userId;
    }
}
