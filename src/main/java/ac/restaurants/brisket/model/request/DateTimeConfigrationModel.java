/*
 * Carries a single enabled flag read from or written to JSON. Because it is a primitive boolean,
 * it reads false when the key is absent.
 */
package ac.restaurants.brisket.model.request;

import com.google.gson.annotations.SerializedName;

public class DateTimeConfigrationModel {

    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
