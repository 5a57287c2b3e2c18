package ac.restaurants.brisket.Interface;

/**
 * Marker interface of the delivery screen.
 */
public interface CallBackWithInteger {
}
