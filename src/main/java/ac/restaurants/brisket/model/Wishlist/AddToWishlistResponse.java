/*
 * Declares a class with no fields or methods, so it holds no data.
 */
package ac.restaurants.brisket.model.Wishlist;

public class AddToWishlistResponse {
}
