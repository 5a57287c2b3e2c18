package ac.restaurants.brisket.Interface;

import ac.restaurants.brisket.model.request.ReqAddress;

/**
 * Tells the delivery screen that the chosen delivery address changed.
 */
public interface UpdateLocationCallBack {
    /**
     * loading is a boxed Boolean and may be null; unboxing it without a check throws
     * NullPointerException.
     */
    void refreshPosition(ReqAddress address, Boolean loading);

    /**
     * Carries display text only, not the address, so it cannot stand in for refreshPosition.
     */
    void setLocationText(String text);
}
