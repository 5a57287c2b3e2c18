/*
 * Reads and writes one private preferences file through small typed getters and setters. Plain
 * values use getString, getInt and getBoolean with a default for each key. Objects go through
 * Gson: putString writes them, and getObject reads them back, giving null for a key never written.
 * Writes use apply, which updates the in-memory values at once and saves to disk in the
 * background. The one-shot reply is also cached in static fields shared by every PrefManager
 * instance, and the cache is dropped whenever a new reply is stored.
 */
package ac.restaurants.brisket.utility;

import ac.restaurants.brisket.model.OneShop.OneShotModel;
import ac.restaurants.brisket.model.request.ReqCustomerToken;
import ac.restaurants.brisket.model.request.ShippingInformationRequest;
import ac.restaurants.brisket.model.response.Cart;
import ac.restaurants.brisket.model.response.ProfileInfo;
import ac.restaurants.brisket.model.response.ShippingInformationResponse;
import ac.restaurants.brisket.model.response.country.ClsCountry;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored settings and cached store replies, in one preferences file. Objects are
 * kept as JSON.
 */
public class PrefManager {

    /**
     * Changing this name opens a different, empty file, so every stored value would read as its
     * default.
     */
    private static final String PREF_NAME = "brisket_prefs";

    /**
     * These strings are the names values are stored under; renaming one leaves its old value
     * unread.
     */
    private static final String APP_LANGUAGE = "app_language";
    private static final String CART_DATA = "cart_data";
    private static final String COUNTRY_LIST = "country_list";
    private static final String DELIVERY_ADDRESS = "delivery_address";
    private static final String DELIVERY_ADDRESS_POSITION = "delivery_address_position";
    private static final String GRAND_PRICE = "grand_price";
    private static final String IS_FROM_NOTIFICATION = "is_from_notification";
    private static final String IS_LOGEDIN = "is_logedin";
    private static final String ONE_SLOT_RESPONSE = "one_slot_response";
    private static final String PROFILE_INFO = "profile_info";
    private static final String SELECTED_OPTION_FOR_DELIVERY = "selected_option_for_delivery";
    private static final String SHIPPING_INFO_REQUEST = "shipping_info_request";
    private static final String SHIPPING_INFO_RESPONSE = "shipping_info_response";
    private static final String STORE_PHONE = "store_phone";
    private static final String USERNAME_AND_PASSWORD_LOGIN = "username_and_password_login";
    private static final String NOTIFICATION_JSON_STRING = "notification_json_string";
    private static final String PICK_UP_ADDRESS = "pick_up_address";

    /**
     * The one-shot reply read last, so every caller in this process sees the same object until a
     * new reply is stored (or the preferences file is a new one).
     */
    private static OneShotModel oneShotModel;
    /**
     * The preferences object the cached model was read from; getOneSlotResponse compares it by
     * reference to detect a different file.
     */
    private static SharedPreferences oneShotPrefs;

    /**
     * Each PrefManager has its own Gson, and the shown callers create a new PrefManager for each
     * call, so only the static cache lasts between calls.
     */
    private final Gson gson = new Gson();

    public PrefManager() {
    }

    private SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file private to this app; the context only decides which file is
        // opened.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private void putString(Context context, String key, String value) {
        // apply gives no result, so a failed disk write is not reported to the caller.
        prefs(context).edit().putString(key, value).apply();
    }

    private <T> T getObject(Context context, String key, Type type) {
        String json = prefs(context).getString(key, null);
        // An absent key returns null before Gson runs; a value written from toJson(null) is the
        // text "null", which Gson also reads back as null.
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, type);
    }

    public String getAppLanguage(Context context) {
        // English when no language has been stored.
        return prefs(context).getString(APP_LANGUAGE, Constants.EN);
    }

    public void setAppLanguage(Context context, String language) {
        putString(context, APP_LANGUAGE, language);
    }

    /**
     * Switches the app language between English and Arabic.
     */
    public void changeLanguage(Context context) {
        // Any stored value other than ar, including the default en, switches to Arabic. The call
        // changes only the stored value, not the locale in use; MyHelper.setLocale does that.
        if (getAppLanguage(context).equals(Constants.AR)) {
            setAppLanguage(context, Constants.EN);
        } else {
            setAppLanguage(context, Constants.AR);
        }
    }

    public List<Cart> getCartData(Context context) {
        // Null when no cart has been stored; the anonymous TypeToken keeps the element type Cart,
        // so Gson builds Cart objects rather than plain maps.
        return getObject(context, CART_DATA, new TypeToken<List<Cart>>() {
        }.getType());
    }

    public void setCartData(Context context, List<Cart> cartData) {
        putString(context, CART_DATA, gson.toJson(cartData));
    }

    public ArrayList<ClsCountry> getCountryListResponse(Context context) {
        return getObject(context, COUNTRY_LIST, new TypeToken<ArrayList<ClsCountry>>() {
        }.getType());
    }

    public void setCountryListResponse(Context context, ArrayList<ClsCountry> countries) {
        putString(context, COUNTRY_LIST, gson.toJson(countries));
    }

    public String getDeliveryAddress(Context context) {
        return prefs(context).getString(DELIVERY_ADDRESS, "");
    }

    public void setDeliveryAddress(Context context, String address) {
        putString(context, DELIVERY_ADDRESS, address);
    }

    public int getDeliveryAddressPosition(Context context) {
        // -1 when no address position has been stored.
        return prefs(context).getInt(DELIVERY_ADDRESS_POSITION, -1);
    }

    public void setDeliveryAddressPosition(Context context, int position) {
        prefs(context).edit().putInt(DELIVERY_ADDRESS_POSITION, position).apply();
    }

    public String getGrandPrice(Context context) {
        // Null until a grand price is stored, as GetGrandPriceHandler does after a 200 reply with
        // totals.
        return prefs(context).getString(GRAND_PRICE, null);
    }

    public void setGrandPrice(Context context, String price) {
        putString(context, GRAND_PRICE, price);
    }

    public boolean getIsFromNotification(Context context) {
        return prefs(context).getBoolean(IS_FROM_NOTIFICATION, false);
    }

    public void setIsFromNotification(Context context, boolean isFromNotification) {
        prefs(context).edit().putBoolean(IS_FROM_NOTIFICATION, isFromNotification).apply();
    }

    public boolean getIsLogedin(Context context) {
        return prefs(context).getBoolean(IS_LOGEDIN, false);
    }

    public void setIsLogedin(Context context, boolean isLogedin) {
        prefs(context).edit().putBoolean(IS_LOGEDIN, isLogedin).apply();
    }

    public OneShotModel getOneSlotResponse(Context context) {
        // Reads from disk only when nothing is cached or the context gives a different preferences
        // object. Otherwise every caller gets the same instance, so a change made to it is seen by
        // all of them without being written to disk.
        if (oneShotModel == null || oneShotPrefs != prefs(context)) {
            oneShotPrefs = prefs(context);
            oneShotModel = getObject(context, ONE_SLOT_RESPONSE, OneShotModel.class);
            if (oneShotModel == null) {
                // Never null: when no reply is stored, an empty OneShotModel is cached and
                // returned.
                oneShotModel = new OneShotModel();
            }
        }
        return oneShotModel;
    }

    public void setOneSlotResponse(Context context, OneShotModel response) {
        putString(context, ONE_SLOT_RESPONSE, gson.toJson(response));
        // Clearing the cache makes the next get re-read the new JSON, so callers get a fresh
        // object rather than the one passed in.
        oneShotModel = null;
    }

    public ProfileInfo getProfileInfo(Context context) {
        ProfileInfo profileInfo = getObject(context, PROFILE_INFO, ProfileInfo.class);
        // An empty ProfileInfo instead of null lets callers such as GetGrandPriceHandler read its
        // fields without a check.
        return profileInfo != null ? profileInfo : new ProfileInfo();
    }

    public void setProfileInfo(Context context, ProfileInfo profileInfo) {
        putString(context, PROFILE_INFO, gson.toJson(profileInfo));
    }

    public String getSelectedOptionForDelivery(Context context) {
        return prefs(context).getString(SELECTED_OPTION_FOR_DELIVERY, "");
    }

    public void setSelectedOptionForDelivery(Context context, String option) {
        putString(context, SELECTED_OPTION_FOR_DELIVERY, option);
    }

    public ShippingInformationRequest getShippingInfoRequest(Context context) {
        return getObject(context, SHIPPING_INFO_REQUEST, ShippingInformationRequest.class);
    }

    public void setShippingInfoRequest(Context context, ShippingInformationRequest request) {
        putString(context, SHIPPING_INFO_REQUEST, gson.toJson(request));
    }

    public void setShippingInfoResponse(Context context, ShippingInformationResponse response) {
        // GetGrandPriceHandler writes this together with the grand price.
        putString(context, SHIPPING_INFO_RESPONSE, gson.toJson(response));
    }

    public ShippingInformationResponse getShippingInfoResponse(Context context) {
        return getObject(context, SHIPPING_INFO_RESPONSE, ShippingInformationResponse.class);
    }

    public String getStorePhone(Context context) {
        // Null, not an empty string, when no phone has been stored.
        return prefs(context).getString(STORE_PHONE, null);
    }

    public void setStorePhone(Context context, String phone) {
        putString(context, STORE_PHONE, phone);
    }

    public ReqCustomerToken getUsernameAndPasswordLOGIN(Context context) {
        return getObject(context, USERNAME_AND_PASSWORD_LOGIN, ReqCustomerToken.class);
    }

    public void setUsernameAndPasswordLOGIN(Context context, ReqCustomerToken credentials) {
        // MyHelper.getUserToken stores the login request here as JSON after a successful login,
        // and getUsernameAndPasswordLOGIN reads it back.
        putString(context, USERNAME_AND_PASSWORD_LOGIN, gson.toJson(credentials));
    }

    public void setNotificationJsonString(Context context, String jsonString) {
        // Stored as given, without being parsed.
        putString(context, NOTIFICATION_JSON_STRING, jsonString);
    }

    public void setPickUpAddress(Context context, String address) {
        putString(context, PICK_UP_ADDRESS, address);
    }
}
