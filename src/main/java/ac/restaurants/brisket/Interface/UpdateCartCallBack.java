package ac.restaurants.brisket.Interface;

/**
 * Called by the cart rows after a quantity change or a removal, so the cart screen reloads.
 */
public interface UpdateCartCallBack {
    /**
     * The position is a plain int with no range limit here, so implementations must check it
     * before indexing a list.
     */
    void updateMyCartShopping(int position);
}
