package ac.restaurants.brisket.utility;

import ac.restaurants.brisket.model.ChildernListModel;
import ac.restaurants.brisket.pagination.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * App-wide constants and the category/product state shared between the browsing screens.
 */
public class Constants {

    /* languages, also the {lang} part of the store paths */
    public static final String AR = "ar";
    /**
     * Also the app language while none is stored.
     */
    public static final String EN = "en";

    /**
     * Sent to the notification service as this app's platform.
     */
    public static final String PLATFORM_ID = "android";

    /* DialogWarning types */
    public static final int NOT_USER = 401;
    public static final int OPENING_HOUR = 402;

    /* restaurant state and customer attribute codes, compared in lower case */
    public static final String CLOSED = "closed";
    public static final String CUSTOMER_COUNTRY = "customer_country";

    /* Google geocoding address types */
    public static final String Country = "country";
    /**
     * Matched against the types in a geocoding result, so these strings must stay exactly as the
     * service writes them.
     */
    public static final String Locality = "locality";
    public static final String streetAddress = "street_address";
    public static final String streetNeighborhood = "neighborhood";
    public static final String streetNumber = "street_number";
    public static final String streetRoute = "route";
    public static final String streetSublocality = "sublocality";

    /* regions the restaurant does not deliver to (lower case) */
    public static final String REGION_1 = "unserved area 1";
    public static final String REGION_2 = "unserved area 2";
    public static final String REGION_3 = "unserved area 3";

    /* delivery options */
    public static final String SHARE_YOUR_LOCATION = "share_your_location";
    /**
     * Saved as the selected delivery option, so changing a text stops it matching values already
     * stored.
     */
    public static final String DELIVER_TO = "deliver_to";
    public static final String PICK_UP = "pick_up";
    public static final String DINE_IN = "dine_in";

    /* bundle and intent keys */
    public static final String DELIVERY_ADDRESS_FOR_PURCHASE = "delivery_address_for_purchase";
    /**
     * Keys must stay distinct, since two with the same text overwrite each other in one bundle.
     */
    public static final String DELIVERY_DATE_FOR_PURCHASE = "delivery_date_for_purchase";
    public static final String DELIVERY_TIME_FOR_PURCHASE = "delivery_time_for_purchase";
    public static final String DELIVERY_TIME_FOR_PURCHASE1 = "delivery_time_for_purchase1";
    public static final String DELIVERY_RESTAURANT_NAME_FOR_PURCHASE = "delivery_restaurant_name_for_purchase";
    public static final String IS_FROM_NOTIFICATION = "is_from_notification";

    /* images of the product shown in the full-screen viewer */
    public static List<String> IMAGES = new ArrayList<>();

    /* sku of the cart item opened in the product screen */
    public static String sku;

    /* nested category browsing */
    public static List<ChildernListModel> childernListModels = new ArrayList<>();
    /**
     * These are mutable statics shared by every screen. They last only as long as the process, and
     * a change made by one screen is seen by all the others.
     */
    public static List<List<ChildernListModel>> lists = new ArrayList<>();
    public static List<HashMap<String, String>> headerImageMap = new ArrayList<>();
    public static List<Product> productList = new ArrayList<>();
    public static HashMap<String, List<Product>> categoryHashMap = new HashMap<>();
    public static HashMap<String, Integer> ITEM_SIZE = new HashMap<>();
}
