/*
 * Holds one order row from a billing history: increment_id, created_at, grand_total and status,
 * all kept as the strings received. Because grand_total is text, it must be parsed before any sum
 * or comparison. created_at is not parsed into a date.
 */
package ac.restaurants.brisket.model.response;

import com.google.gson.annotations.SerializedName;

public class BillingHistory {

    @SerializedName("increment_id")
    private String incrementId;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("grand_total")
    private String grandTotal;
    @SerializedName("status")
    private String status;

    public String getIncrementId() {
        return incrementId;
    }

    public void setIncrementId(String incrementId) {
        this.incrementId = incrementId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
