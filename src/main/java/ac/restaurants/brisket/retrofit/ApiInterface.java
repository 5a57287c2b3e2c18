/*
 * Declares the Retrofit service that maps the app's shop features (login, catalog, cart, wishlist,
 * addresses, checkout, notifications) onto HTTP calls. Every method whose URL is not absolute
 * takes a language value that Retrofit puts in place of each {lang} in the path, so one interface
 * serves every store variant of the backend. Most paths have no leading slash and resolve under
 * the client's base URL path; four begin with "/" and resolve from the host root instead. Google
 * geocoding and the push-notification host are reached through absolute URLs, which bypass the
 * base URL entirely.
 */
package ac.restaurants.brisket.retrofit;

import ac.restaurants.brisket.model.InstallNotifModel;
import ac.restaurants.brisket.model.InstallNotifResponseModel;
import ac.restaurants.brisket.model.NotiDetailsAuto;
import ac.restaurants.brisket.model.Notifications;
import ac.restaurants.brisket.model.OneShop.OneShotModel;
import ac.restaurants.brisket.model.Wishlist.AddToWishlistResponse;
import ac.restaurants.brisket.model.Wishlist.ProductWishListResponse;
import ac.restaurants.brisket.model.itemdataModel;
import ac.restaurants.brisket.model.request.AddNewAddressRequest;
import ac.restaurants.brisket.model.request.ClsEditAddressRequest;
import ac.restaurants.brisket.model.request.ClsForgotPasswordRequest;
import ac.restaurants.brisket.model.request.ClsResetPasswordRequest;
import ac.restaurants.brisket.model.request.ClsSignUpRequest;
import ac.restaurants.brisket.model.request.DateTimeConfigrationModel;
import ac.restaurants.brisket.model.request.EmptyRequest;
import ac.restaurants.brisket.model.request.EstimateShippingAddressRequest;
import ac.restaurants.brisket.model.request.ForceUpdateRequestModel;
import ac.restaurants.brisket.model.request.GetCheckoutIDRequest;
import ac.restaurants.brisket.model.request.GetPaymentStatusRequest;
import ac.restaurants.brisket.model.request.GetProductForNotificationRequest;
import ac.restaurants.brisket.model.request.MinOrderAmountModel;
import ac.restaurants.brisket.model.request.PurchaseRequest;
import ac.restaurants.brisket.model.request.RemoveNotificationDataRequest;
import ac.restaurants.brisket.model.request.ReqAddCartShippingAddress;
import ac.restaurants.brisket.model.request.ReqAddCartShippingMethods;
import ac.restaurants.brisket.model.request.ReqAddToCustomerCart;
import ac.restaurants.brisket.model.request.ReqChangePassword;
import ac.restaurants.brisket.model.request.ReqCreateAccount;
import ac.restaurants.brisket.model.request.ReqCustomerToken;
import ac.restaurants.brisket.model.request.ReqPlaceOrder;
import ac.restaurants.brisket.model.request.ReqRestPassword;
import ac.restaurants.brisket.model.request.ReqSocialLogin;
import ac.restaurants.brisket.model.request.ReqUpdateCart;
import ac.restaurants.brisket.model.request.ReqUpdateProfilePutProfile;
import ac.restaurants.brisket.model.request.SendNotificationDataRequest;
import ac.restaurants.brisket.model.request.ShippingInformationRequest;
import ac.restaurants.brisket.model.request.WorkingHoursRequest;
import ac.restaurants.brisket.model.response.About;
import ac.restaurants.brisket.model.response.BillingHistory;
import ac.restaurants.brisket.model.response.Cart;
import ac.restaurants.brisket.model.response.CartShippingAddress;
import ac.restaurants.brisket.model.response.CategoryList;
import ac.restaurants.brisket.model.response.City;
import ac.restaurants.brisket.model.response.ClsForgotPasswordResponse;
import ac.restaurants.brisket.model.response.ClsGooglePlaceApiResponse;
import ac.restaurants.brisket.model.response.ClsSignUpResponse;
import ac.restaurants.brisket.model.response.Country;
import ac.restaurants.brisket.model.response.CreateAccount;
import ac.restaurants.brisket.model.response.EstimateShippingResponse;
import ac.restaurants.brisket.model.response.ForceUpdateResponseModel;
import ac.restaurants.brisket.model.response.GetCartID;
import ac.restaurants.brisket.model.response.GetCheckoutIdResponse;
import ac.restaurants.brisket.model.response.GetPaymentStatusResponse;
import ac.restaurants.brisket.model.response.ImagesSlider;
import ac.restaurants.brisket.model.response.OpenHour;
import ac.restaurants.brisket.model.response.ProductsListByCategory;
import ac.restaurants.brisket.model.response.ProfileInfo;
import ac.restaurants.brisket.model.response.ReOrderResponse;
import ac.restaurants.brisket.model.response.RegistrationResponse;
import ac.restaurants.brisket.model.response.RemoveNotificationDataResponse;
import ac.restaurants.brisket.model.response.SearchProduct;
import ac.restaurants.brisket.model.response.SendNotificationsDataResponse;
import ac.restaurants.brisket.model.response.ShippingInformationResponse;
import ac.restaurants.brisket.model.response.SliderIdResponse;
import ac.restaurants.brisket.model.response.StoreLocationsModel;
import ac.restaurants.brisket.model.response.StorePhoneResponse;
import ac.restaurants.brisket.model.response.TermsAndConditionResponse;
import ac.restaurants.brisket.model.response.UserRegisterResponse;
import ac.restaurants.brisket.model.response.WebsiteIdResponse;
import ac.restaurants.brisket.model.response.WorkingHoursResponse;
import ac.restaurants.brisket.model.response.country.ClsCountry;
import ac.restaurants.brisket.model.response.country.ClsCountryAbreviationResponse;
import ac.restaurants.brisket.pagination.Product;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit implements these methods at runtime; each returns a Call that runs once through
 * execute() or enqueue(), and a retry needs clone(). Because lang is declared encoded = true
 * everywhere, the value is pasted into the path verbatim, so it must already be URL-safe. For
 * example, language "en" turns "brisket_{lang}/rest/brisket_{lang}/V1/products" into
 * "brisket_en/rest/brisket_en/V1/products". Methods returning ResponseBody hand back the raw
 * stream, which the caller must read or close.
 */
public interface ApiInterface {


    /**
     * Posts the credentials object as the JSON body and returns the token as a String. The
     * contentType argument is appended to the URL as a query parameter named Content-Type; it does
     * not become an HTTP header.
     */
    @POST("brisket_{lang}/rest/brisket_{lang}/V1/integration/admin/token")
    Call<String> AdminToken(@Path(value = "lang", encoded = true) String language,
                            @Body ReqCustomerToken loginEmail,
                            @Query("Content-Type") String contentType);


    /**
     * Account creation posts to the bare "V1/ac" path; contentType again travels in the query
     * string, not as a header.
     */
    @POST("brisket_{lang}/rest/brisket_{lang}/V1/ac")
    Call<CreateAccount> CreateAccount(@Path(value = "lang", encoded = true) String language,
                                      @Body ReqCreateAccount reqCreateAccount,
                                      @Query("Content-Type") String contentType);

    /**
     * Takes the same ReqCustomerToken body type as AdminToken but targets the customer token path,
     * and it also returns the token as a plain String.
     */
    @POST("brisket_{lang}/rest/brisket_{lang}/V1/integration/customer/token")
    Call<String> CustomerToken(@Path(value = "lang", encoded = true) String language,
                               @Body ReqCustomerToken loginEmail,
                               @Query("Content-Type") String contentType);

    /**
     * Unlike the two token calls above, contentType is sent here as a real Content-Type header,
     * and the social login body follows it in parameter order.
     */
    @POST("brisket_{lang}/rest/brisket_{lang}/V1/integration/customer/social_token")
    Call<String> LoginSocial(@Path(value = "lang", encoded = true) String language,
                             @Header("Content-Type") String contentType, @Body ReqSocialLogin loginEmail);




    /**
     * Overloaded with a second ResetPassword further down; Java picks between them by argument
     * types, here (String, ClsResetPasswordRequest). This one is a POST to customers/resetPassword
     * that yields a Boolean.
     */
    @POST("brisket_{lang}/rest/brisket_{lang}/V1/customers/resetPassword")
    Call<Boolean> ResetPassword(@Path(value = "lang", encoded = true) String language,
                                @Body ClsResetPasswordRequest resetPasswordRequest);


    /*--------------------------------------------------- start category section ------------------------------------*/

    //Get all category list.
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/ac/allcategoriestree")
    Call<ArrayList<CategoryList>> GetCategoriesList(@Path(value = "lang", encoded = true) String language);

    //Get products list by category id.
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/ac/products_by_cat_id/{cat_id}")
    Call<ProductsListByCategory> GetProductsListByCategory(@Path(value = "lang", encoded = true) String language,
                                                           @Path("cat_id") String cat_id,

                                                           @Query("page_number") int page_number,
                                                           @Query("page_size") int page_size);

    //get category by id.
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/categories/{id}")
    Call<ResponseBody> GetCategoriesListByID(@Path(value = "lang", encoded = true) String language,
                                             @Path("id") String cat_id);


    /*--------------------------------------------------- start cart section ------------------------------------*/

    //delete item from customer cart
    @DELETE("brisket_{lang}/rest/brisket_{lang}/V1/carts/mine/items/{item_id}")
    Call<String> DeleteItemToCustomerCart(@Path(value = "lang", encoded = true) String language,
                                          @Path("item_id") String item_id);

    //Update item to customer cart
    @PUT("brisket_{lang}/rest/brisket_{lang}/V1/carts/mine/items/{item_id}")
    Call<ResponseBody> UpdateItemToCustomerCart(@Path(value = "lang", encoded = true) String language,
                                                @Path("item_id") String item_id,
                                                @Body ReqUpdateCart reqUpdateCart);


    //Update item to customer cart from screen
    @PUT("brisket_{lang}/rest/brisket_{lang}/V1/carts/mine/items/{item_id}")
    Call<ResponseBody> UpdateItemToCustomerCartscreen(@Path(value = "lang", encoded = true) String language,
                                                      @Path("item_id") String item_id,
                                                      @Body ReqAddToCustomerCart reqAddToCustomerCart);

    //Add to customer cart
    @POST("brisket_{lang}/rest/brisket_{lang}/V1/carts/mine/items")
    Call<ResponseBody> AddItemToCustomerCart(@Path(value = "lang", encoded = true) String language,
                                             @Body ReqAddToCustomerCart reqAddToCustomerCart);

    //create customer cart token.
    @POST("brisket_{lang}/rest/brisket_{lang}/V1/carts/mine")
    Call<String> CreateCustomerCartInfo(@Path(value = "lang", encoded = true) String language,
                                        @Body EmptyRequest emptyRequest);

    //Get customer cart all info.
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/carts/mine")
    Call<GetCartID> GetCustomerCartInfo(@Path(value = "lang", encoded = true) String language);


    //Get customer cart items.
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/carts/mine/items")
    Call<ArrayList<Cart>> GetCustomerCartItem(@Path(value = "lang", encoded = true) String language,
                                              @Header("Content-Type") String contentType,
                                              @Header("Authorization") String authorization);

    /**
     * Hits the same URL as GetCustomerCartItem but passes no Content-Type or Authorization
     * argument and decodes each element as itemdataModel instead of Cart.
     */
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/carts/mine/items")
    Call<ArrayList<itemdataModel>> GetCustomerCartItemnew(@Path(value = "lang", encoded = true) String language);


    /*--------------------------------------------------- start search section ------------------------------------*/

    @GET("brisket_{lang}/rest/brisket_{lang}/V1/products")
    Call<SearchProduct> GetProductFromSearc(@Path(value = "lang", encoded = true) String language,
                                            @Query("searchCriteria[filter_groups][0][filters][0][field]") String QueryField,
                                            @Query("searchCriteria[filter_groups][0][filters][0][condition_type]") String QueryCondition,
                                            @Query("searchCriteria[filter_groups][0][filters][0][value]") String QueryVales);

    //Search Product by sku and name.
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/products")
    Call<SearchProduct> GetProductFromSearch(@Query("searchCriteria[filter_groups][0][filters][0][field]") String QueryField,
                                             @Query("searchCriteria[filter_groups][0][filters][0][condition_type]") String QueryCondition,
                                             @Query("searchCriteria[filter_groups][0][filters][0][value]") String QueryVales,
                                             @Path(value = "lang", encoded = true) String language);


    //Search Product by name.
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/ac/search_products")
    Call<ArrayList<ProductsListByCategory>> GetProductsListSearch(@Path(value = "lang", encoded = true) String language,
                                                                  @Query("name") String name);

    /*--------------------------------------------------- start Customer  section ------------------------------------*/


    //take customer phone number
    @POST("brisket_{lang}/rest/brisket_{lang}/V1/ac/userregister")
    Call<ClsSignUpResponse> UserSignUp(@Path(value = "lang", encoded = true) String language,
                                       @Body ClsSignUpRequest signUpRequest);

    //update customer profile
    @PUT("brisket_{lang}/rest/brisket_{lang}/V1/customers/me")
    Call<ResponseBody> PutEditProfile(@Path(value = "lang", encoded = true) String language, @Body ReqUpdateProfilePutProfile reqUpdateProfilePutProfile);

    //get customer info.
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/customers/me")
    Call<ProfileInfo> GetCustomerInfo(@Path(value = "lang", encoded = true) String language);

    //Get order history.
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/ac/orders_history/me")
    Call<ArrayList<BillingHistory>> GetHistory(@Path(value = "lang", encoded = true) String language);

    /**
     * Reads cart items from the custom cart_items/me path rather than carts/mine/items, with no
     * customer filter.
     */
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/ac/cart_items/me")
    Call<ArrayList<Cart>> GetNewCustomerCartItem(@Path(value = "lang", encoded = true) String language);

    /**
     * Same path as the previous method, but the template ends in "?" and customerId is added by
     * Retrofit as the customer_id query parameter, so the two methods differ only in that filter.
     */
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/ac/cart_items/me?")
    Call<ArrayList<Cart>> GetNewCustomerCartItemwithid(@Path(value = "lang", encoded = true) String language, @Query("customer_id") String customerId);

    //Change password
    @PUT("brisket_{lang}/rest/brisket_{lang}/V1/customers/me/password")
    Call<String> ChangePassword(@Body ReqChangePassword changePassword, @Path(value = "lang", encoded = true) String language);

    //forget password
    @POST("brisket_{lang}/rest/brisket_{lang}/V1/ac/forgotpassword")
    Call<ClsForgotPasswordResponse> ForgotPassword(@Path(value = "lang", encoded = true) String language,
                                                   @Body ClsForgotPasswordRequest forgotPasswordRequest);


    /*--------------------------------------------------- start Country and City  section ------------------------------------*/
    //get All Countries
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/directory/countries")
    Call<ArrayList<Country>> GetAllCountriesList(@Path(value = "lang", encoded = true) String language);

    //get Cities List
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/directory/countries/{country_id}")
    Call<City> GetCityListByCountryId(@Path(value = "lang", encoded = true) String language,
                                      @Path("country_id") String countryID);

    //Reverse geocode a location through the Google geocoding API.
    @GET("https://maps.googleapis.com/maps/api/geocode/json")
    Call<ClsGooglePlaceApiResponse> callGooglePlaceApi(@Query("latlng") String latLng,
                                                       @Query("sensor") String sensor,
                                                       @Query("key") String key,
                                                       @Query("language") String language);


    /*--------------------------------------------------- start order  section ------------------------------------*/
    //Available Payment methods.
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/carts/mine/payment-methods")
    Call<ResponseBody> GetAvailablePaymentMethods(@Path(value = "lang", encoded = true) String language,
                                                  @Header("Content-Type") String contentType,
                                                  @Header("Authorization") String authorization);


    //Add product to favuorit.
    @POST("brisket_{lang}/rest/brisket_{lang}/V1/ipwishlist/add/{product_id}")
    Call<AddToWishlistResponse> AddProductFav(@Path(value = "lang", encoded = true) String language,
                                              @Path("product_id") int product_id);


    //Remove product from favuorit.
    @DELETE("brisket_{lang}/rest/brisket_{lang}/V1/ipwishlist/delete/{product_id}")
    Call<Boolean> RemoveProductFav(@Path(value = "lang", encoded = true) String language,
                                   @Path("product_id") int product_id);

    //Get wishlist items.
    @GET("brisket_{lang}//rest/brisket_{lang}/V1/ipwishlist/items")
    Call<ArrayList<ProductWishListResponse>> GetFavList(@Path(value = "lang", encoded = true) String language);

    //Get favuorit info.
    @POST("brisket_{lang}//rest/brisket_{lang}/V1/ipwishlist/info")
    Call<Boolean> GetFavTotalItems(@Path(value = "lang", encoded = true) String language);


    // Add Address to Customer
    @PUT("brisket_{lang}/rest/brisket_{lang}/V1/customers/me")
    Call<ProfileInfo> callAddNewAddress(@Path(value = "lang", encoded = true) String language,
                                        @Body AddNewAddressRequest addNewAddressRequest);

    // delete Address to Customer
    @DELETE("brisket_{lang}/rest/brisket_{lang}/V1/addresses/{addressId}")
    Call<Boolean> callDeleteAddressApi(@Path(value = "lang", encoded = true) String language,
                                       @Path("addressId") int addressId);


    //edit specific address node.
    @PUT("brisket_{lang}/rest/brisket_{lang}/V1/customers/{addressID}")
    Call<ProfileInfo> callEditAddressApi(@Path(value = "lang", encoded = true) String language,
                                         @Path("addressID") int addressID,
                                         @Body ClsEditAddressRequest editAddressRequest);

    // Reset password.
    @PUT("brisket_{lang}/rest/brisket_{lang}/V1/ac/password")
    Call<ResponseBody> ResetPassword(@Body ReqRestPassword reqRestPassword,
                                     @Path(value = "lang", encoded = true) String language);



    /**
     * Applies a coupon: quoteID and promoCode are path values without encoded = true, so Retrofit
     * percent-encodes them; a code containing a space becomes %20 in the path. The EmptyRequest
     * body is serialised as the PUT body.
     */
    @PUT("brisket_{lang}/rest/brisket_{lang}/V1/carts/{quoteID}/coupons/{promoCode}")
    Call<Boolean> callActivateCouponCodeApi(@Path(value = "lang", encoded = true) String language,
                                            @Path("quoteID") String quoteID,
                                            @Path("promoCode") String promoCode,
                                            @Body EmptyRequest emptyRequest);


    /**
     * Removes the coupon from the given quote; no code is named, so the DELETE targets the coupons
     * collection of that quote.
     */
    @DELETE("brisket_{lang}/rest/brisket_{lang}/V1/carts/{quoteID}/coupons")
    Call<Boolean> callRemoveCouponCodeApi(@Path(value = "lang", encoded = true) String language,
                                          @Path("quoteID") String quoteID);


    //Get the list of terms and condition
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/ac/terms")
    Call<TermsAndConditionResponse> getTermsAndCondition(@Path(value = "lang", encoded = true) String language);

    /**
     * Leading "/" means this resolves from the host root, dropping any base URL path, and the
     * store code appears only once. With "en" the request goes to
     * "/rest/brisket_en/V1/ac/latest_app_version".
     */
    @POST("/rest/brisket_{lang}/V1/ac/latest_app_version")
    Call<ArrayList<ForceUpdateResponseModel>> callForceUpdateApi(@Body ForceUpdateRequestModel model,
                                                                 @Path(value = "lang", encoded = true) String language);

    /**
     * Posts a payment-status request and decodes a single GetPaymentStatusResponse.
     */
    @POST("brisket_{lang}/rest/brisket_{lang}/V1/ac/getpaymentstatus")
    Call<GetPaymentStatusResponse> callGetPaymentStatus(@Path(value = "lang", encoded = true) String language,
                                                        @Body GetPaymentStatusRequest request);

    /**
     * This path has only one brisket_{lang} segment, followed directly by "rest/V1", so it differs
     * in shape from the neighbouring slider call GetSliderImages.
     */
    @GET("brisket_{lang}/rest/V1/ac/slider/sliderId")
    Call<SliderIdResponse> callGetSliderIDApi(@Path(value = "lang", encoded = true) String language);

    /**
     * Returns the store locations as a list; the lang value selects which store variant answers.
     */
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/ac/storelocations")
    Call<ArrayList<StoreLocationsModel>> getStoredLocations(@Path(value = "lang", encoded = true) String language);

    /**
     * {lang} appears three times and Retrofit fills every occurrence with the same value; with
     * "en" the path becomes "brisket_en/rest/brisket_en/V1/cmsPage/_en".
     */
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/cmsPage/_{lang}")
    Call<About> GetAbout(@Path(value = "lang", encoded = true) String language);


    /**
     * Another root-relative path with a leading "/", so the base URL path is ignored; the install
     * data is posted as the body.
     */
    @POST("/rest/brisket_{lang}/V1/ac/installnotificationdata")
    Call<InstallNotifResponseModel> callInstallNotificationData(@Body InstallNotifModel request, @Path(value = "lang", encoded = true) String language);

    /**
     * Posts a GetProductForNotificationRequest and decodes the answer as a list of pagination
     * Product objects, the same element type that callLiveSearch uses.
     */
    @POST("brisket_{lang}/rest/brisket_{lang}/V1/ac/getproducts")
    Call<ArrayList<Product>> callGetProductFromSku(@Path(value = "lang", encoded = true) String language, @Body GetProductForNotificationRequest request);

    /**
     * Sends notification data as a POST body; the response comes back as
     * SendNotificationsDataResponse.
     */
    @POST("brisket_{lang}/rest/brisket_{lang}/V1/ac/sendnotificationdata")
    Call<SendNotificationsDataResponse> callSendNotificationData(@Path(value = "lang", encoded = true) String language,
                                                                 @Body SendNotificationDataRequest request);

    /**
     * Counterpart to callSendNotificationData on a sibling removenotificationdata path, taking a
     * removal request body.
     */
    @POST("brisket_{lang}/rest/brisket_{lang}/V1/ac/removenotificationdata")
    Call<RemoveNotificationDataResponse> callRemoveNotificationData(@Path(value = "lang", encoded = true) String language,
                                                                    @Body RemoveNotificationDataRequest removeRequest);

    /**
     * Shares its URL with AddCartShippingAddress below. The two differ only in the body type they
     * serialise and the type the reply is decoded into.
     */
    @POST("brisket_{lang}/rest/brisket_{lang}/V1/carts/mine/shipping-information")
    Call<ShippingInformationResponse> callGetShippingInformation(@Body ShippingInformationRequest shippingInformationRequest,
                                                                 @Path(value = "lang", encoded = true) String language);

    /**
     * Same shipping-information endpoint as callGetShippingInformation, but the reply is decoded
     * into CartShippingAddress.
     */
    @POST("brisket_{lang}/rest/brisket_{lang}/V1/carts/mine/shipping-information")
    Call<CartShippingAddress> AddCartShippingAddress(@Path(value = "lang", encoded = true) String language,
                                                     @Body ReqAddCartShippingAddress reqAddCartShippingAddress);

    /**
     * Posts to payment-information and returns the raw body, leaving parsing of the order result
     * to the caller.
     */
    @POST("brisket_{lang}/rest/brisket_{lang}/V1/carts/mine/payment-information")
    Call<ResponseBody> PlaceOrder(@Path(value = "lang", encoded = true) String language, @Body ReqPlaceOrder reqPlaceOrder);

    /**
     * Same payment-information endpoint as PlaceOrder with a PurchaseRequest body; here the reply
     * is converted to a String.
     */
    @POST("brisket_{lang}/rest/brisket_{lang}/V1/carts/mine/payment-information")
    Call<String> callPurchaseApi(@Body PurchaseRequest purchaseRequest,
                                 @Path(value = "lang", encoded = true) String language);

    /**
     * Same search_products URL and name query as GetProductsListSearch, but each element is
     * decoded as a pagination Product rather than ProductsListByCategory.
     */
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/ac/search_products")
    Call<ArrayList<Product>> callLiveSearch(@Path(value = "lang", encoded = true) String language,
                                            @Query("name") String name);

    /**
     * The "?" in the template is followed by the date query value that Retrofit appends; passing a
     * null date makes Retrofit omit the parameter.
     */
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/ac/oneshotapi?")
    Call<OneShotModel> callget_oneshotapi(@Path(value = "lang", encoded = true) String language,
                                          @Query(value = "date") String date);

    /**
     * Posts a checkout-id request and returns GetCheckoutIdResponse.
     */
    @POST("brisket_{lang}/rest/brisket_{lang}/V1/ac/getcheckoutid")
    Call<GetCheckoutIdResponse> callGetCheckoutId(@Path(value = "lang", encoded = true) String language,
                                                  @Body GetCheckoutIDRequest getCheckoutIDRequest);



    /**
     * sliderID is a normal path value, so Retrofit percent-encodes it, unlike lang; the reply is
     * the list of images for that slider.
     */
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/ac/slider/{sliderID}")
    Call<ArrayList<ImagesSlider>> GetSliderImages(@Path(value = "lang", encoded = true) String language,
                                                  @Path("sliderID") String sliderID);

    /**
     * Fetches the website id for the current store variant as a single object.
     */
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/ac/website_id")
    Call<WebsiteIdResponse> callGetWebsiteIDApi(@Path(value = "lang", encoded = true) String language);

    /**
     * Returns the store phone entries as a list rather than a single object.
     */
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/ac/store_phone")
    Call<ArrayList<StorePhoneResponse>> callGetStorePhoneApi(@Path(value = "lang", encoded = true) String language);

    /**
     * Root-relative path with a leading "/" and one store-code segment, resolved from the host
     * root like the force-update call.
     */
    @GET("/rest/brisket_{lang}/V1/ac/datetimeconfigration")
    Call<ArrayList<DateTimeConfigrationModel>> callDateTimeConfigrationApi(@Path(value = "lang", encoded = true) String language);

    //Get opening hours for the given request.
    @POST("brisket_{lang}/rest/brisket_{lang}/V1/ac/opining_hours")
    Call<ArrayList<WorkingHoursResponse>> getOpeningHoursApi(@Body WorkingHoursRequest workingHoursRequest,
                                                             @Path(value = "lang", encoded = true) String language);

    //get opening hours.
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/ac/opining_hours")
    Call<ArrayList<OpenHour>> getOpiningHours(@Path(value = "lang", encoded = true) String language);

    //GetShippingEstimate for particular area.
    @POST("brisket_{lang}/rest/brisket_{lang}/V1/carts/mine/estimate-shipping-methods")
    Call<ArrayList<EstimateShippingResponse>> callGetShippingEstimateApi(@Body EstimateShippingAddressRequest addressRequest, @Path(value = "lang", encoded = true) String language);

    /**
     * Same estimate-shipping-methods URL as callGetShippingEstimateApi but with a
     * ReqAddCartShippingMethods body and a raw ResponseBody result.
     */
    @POST("brisket_{lang}/rest/brisket_{lang}/V1/carts/mine/estimate-shipping-methods")
    Call<ResponseBody> AddCartShippingMethods(@Body ReqAddCartShippingMethods reqAddCartShippingMethods,
                                              @Path(value = "lang", encoded = true) String language);

    /**
     * quoteID is an int path value written with its decimal text; 42 produces
     * "brisket_en/rest/brisket_en/V1/reorder/42" for language "en".
     */
    @POST("brisket_{lang}/rest/brisket_{lang}/V1/reorder/{quoteID}")
    Call<ReOrderResponse> callGetReorderApi(@Path(value = "lang", encoded = true) String language,
                                            @Path("quoteID") int quoteID);

    /**
     * The order is picked by the id query parameter, and the reply is a single BillingHistory
     * instead of the list that GetHistory returns.
     */
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/ac/orders")
    Call<BillingHistory> getPastOrderItemDetail(@Path(value = "lang", encoded = true) String language,
                                                @Query("id") String orderId);

    /**
     * Leading "/" again makes the path resolve from the host root; the reply is a list of
     * MinOrderAmountModel entries.
     */
    @GET("/rest/brisket_{lang}/V1/ac/minimumorderamount")
    Call<ArrayList<MinOrderAmountModel>> getMinimumAmount(@Path(value = "lang", encoded = true) String language);

    @POST("brisket_{lang}/rest/brisket_{lang}/V1/ac/userregister")
    Call<ArrayList<UserRegisterResponse>> user_register(@Path(value = "lang", encoded = true) String language,
                                                        @Query("phone") String phone);

    // Get Country Phone Response
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/ac/countryphone")
    Call<ArrayList<ClsCountry>> GetCountryList(@Path(value = "lang", encoded = true) String language);

    // Get Country  Phone Abreviation
    @GET("brisket_{lang}/rest/brisket_{lang}/V1/ac/countryphone/{countryAbreviation}")
    Call<ClsCountryAbreviationResponse> getCountryPhoneByAbreviation(@Path(value = "lang", encoded = true) String language,
                                                                     @Path("countryAbreviation") String countryAbreviation);

    //Notification
    @FormUrlEncoded
    @POST("https://push.sample-notify.example/api/device/register")
    Call<RegistrationResponse> sendRegTokenToServer(
            @Field("register_key") String Ragiter_Key,
            @Field("identity_key") String User_Email,
            @Field("platform_id") String Device_OS,
            @Field("application_id") String Application_ID,
            @Field("device_serial") String DeviceSerial,
            @Field("AX-API-KEY") String AX_API_KEY);

    /**
     * Absolute URL to the push host, so the base URL is not used; the template ends in "?" and
     * every argument, including the page number and API key, is added as a query parameter.
     */
    @GET("https://push.sample-notify.example/api/notifications/all_notification/page/?")
    Call<ArrayList<Notifications>> getNotifications(
            @Query("page") int page,
            @Query("device_serial") String DeviceSerial,
            @Query("AX-API-KEY") String AX_API_KEY,
            @Query("application_id") String app_id,
            @Query("platform_id") String platform_id
    );

    /**
     * Looks up one notification by its id, passed as a String, with the key and application
     * identifiers sent as query values.
     */
    @GET("https://push.sample-notify.example/api/notifications/details?")
    Call<NotiDetailsAuto> getNotificationDetailsByID(
            @Query("notification_id") String notification_id,
            @Query("AX-API-KEY") String AX_API_KEY,
            @Query("application_id") String app_id,
            @Query("platform_id") String platform_id
    );


    /**
     * Deletion is done with a GET; notification_id is an int here, while the details and status
     * calls take it as a String.
     */
    @GET("https://push.sample-notify.example/api/notifications/delete_notification?")
    Call<ResponseBody> deleteNotification(
            @Query("device_serial") String deviceSerial,
            @Query("notification_id") int notification_id,
            @Query("AX-API-KEY") String AX_API_KEY,
            @Query("application_id") String app_id,
            @Query("platform_id") String platform_id

    );

    /**
     * Same query shape as deleteNotification, aimed at the mark_unread path, and it returns the
     * raw body.
     */
    @GET("https://push.sample-notify.example/api/notifications/mark_unread?")
    Call<ResponseBody> unreadNotification(
            @Query("device_serial") String deviceSerial,
            @Query("notification_id") int notification_id,
            @Query("AX-API-KEY") String AX_API_KEY,
            @Query("application_id") String app_id,
            @Query("platform_id") String platform_id
    );

    @FormUrlEncoded
    @POST("https://push.sample-notify.example/api/notifications/status/")
    Call<ResponseBody> getNotificationStatus(
            @Field("device_serial") String deviceSerial,
            @Field("notification_id") String notiId,
            @Field("AX-API-KEY") String AX_API_KEY,
            @Field("application_id") String app_id,
            @Field("platform_id") String platform_id
    );

    /**
     * Same register URL as sendRegTokenToServer, with the same field names in a different order,
     * plus an explicit Content-Type header argument. It returns the raw body instead of
     * RegistrationResponse.
     */
    @FormUrlEncoded
    @POST("https://push.sample-notify.example/api/device/register")
    Call<ResponseBody> insertAppUser(
            @Header("Content-Type") String contentType,

            @Field("register_key") String regkey,
            @Field("identity_key") String userID,
            @Field("platform_id") String platform_id,
            @Field("AX-API-KEY") String apikey,
            @Field("application_id") String appid,
            @Field("device_serial") String deviceid
    );

}
