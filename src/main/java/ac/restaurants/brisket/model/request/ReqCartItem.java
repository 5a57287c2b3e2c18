/*
 * Carries item_id, quote_id and sku as strings and qty as an int. All four have setters, but only
 * item_id can be read back.
 */
package ac.restaurants.brisket.model.request;

import com.google.gson.annotations.SerializedName;

public class ReqCartItem {

    @SerializedName("item_id")
    private String item_id;
    @SerializedName("quote_id")
    private String quote_id;
    @SerializedName("sku")
    private String sku;
    /**
     * Primitive, so an unset quantity goes out as 0.
     */
    @SerializedName("qty")
    private int qty;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setQuote_id(String quote_id) {
        this.quote_id = quote_id;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }
}
