/*
 * Pairs the current and the new password as plain strings under currentPassword and newPassword.
 * Nothing here compares or validates them.
 */
package ac.restaurants.brisket.model.request;

import com.google.gson.annotations.SerializedName;

public class ReqChangePassword {

    @SerializedName("currentPassword")
    private String currentPassword;
    @SerializedName("newPassword")
    private String newPassword;

    public String getCurrentPassword() {
        return currentPassword;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
