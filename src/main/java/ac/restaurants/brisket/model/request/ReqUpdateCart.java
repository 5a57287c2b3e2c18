/*
 * Wraps one ReqCartItem under the key cartItem, the same outer key that ReqAddToCustomerCart uses
 * with its own item type.
 */
package ac.restaurants.brisket.model.request;

import com.google.gson.annotations.SerializedName;

public class ReqUpdateCart {

    @SerializedName("cartItem")
    private ReqCartItem cartItem;

    public ReqCartItem getCartItem() {
        return cartItem;
    }

    public void setCartItem(ReqCartItem cartItem) {
        this.cartItem = cartItem;
    }
}
