/*
 * Holds one cart line from JSON: the item id and quantity as ints, and the sku, name, price, quote
 * id and thumbnail image as strings. Every field has a setter, so a row can be changed locally
 * after loading.
 */
package ac.restaurants.brisket.model.response;

import com.google.gson.annotations.SerializedName;

public class Cart {

    /**
     * int, so a missing item_id reads as 0. ReqCartItem.setItem_id takes a string, so 57 must
     * become "57" through String.valueOf.
     */
    @SerializedName("item_id")
    private int item_id;
    @SerializedName("sku")
    private String sku;
    @SerializedName("qty")
    private int qty;
    @SerializedName("name")
    private String name;
    /**
     * Price is text. For a line total, price "4.50" with qty 2 gives 9.0 after Double.parseDouble
     * and multiplication.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("quote_id")
    private String quote_id;
    @SerializedName("thumb_image")
    private String thumb_image;

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuote_id() {
        return quote_id;
    }

    public void setQuote_id(String quote_id) {
        this.quote_id = quote_id;
    }

    public String getThumb_image() {
        return thumb_image;
    }

    public void setThumb_image(String thumb_image) {
        this.thumb_image = thumb_image;
    }
}
