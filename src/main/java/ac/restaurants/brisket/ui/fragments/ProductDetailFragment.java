/*
 * Shows one product and sends it to the customer's cart. The product comes either from
 * MainActivity or, when CartFragment has flagged a cart-row edit, from a sku lookup whose answer
 * arrives later. The chosen options live on the product's value objects, while the option prices
 * and titles live in MainActivity, so showPrice runs again on each resume to pick up what the
 * options screen saved. A tap on the cart button picks one of three paths: update the existing
 * cart item, create the cart and then add, or add to the quote of the first stored cart row. All
 * of these build their body with cartRequest and handle the result with cartCallback.
 */
package ac.restaurants.brisket.ui.fragments;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.request.EmptyRequest;
import ac.restaurants.brisket.model.request.GetProductForNotificationRequest;
import ac.restaurants.brisket.model.request.ReqAddToCustomerCart;
import ac.restaurants.brisket.model.response.Cart;
import ac.restaurants.brisket.model.response.Option;
import ac.restaurants.brisket.model.response.Value;
import ac.restaurants.brisket.pagination.Product;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.ui.adapters.CartShoppingAdapter;
import ac.restaurants.brisket.ui.adapters.ImageSliderAdapter;
import ac.restaurants.brisket.ui.dialog.DialogWarning;
import ac.restaurants.brisket.utility.Constants;
import ac.restaurants.brisket.utility.FragmentHelper;
import ac.restaurants.brisket.utility.MyApplication;
import ac.restaurants.brisket.utility.MyHelper;
import ac.restaurants.brisket.utility.PrefManager;
import ac.restaurants.brisket.utility.TextViewCustom;
import ac.restaurants.brisket.utility.TextViewCustomBold;
import ac.restaurants.brisket.utility.Utility;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One product: images, name, price with the chosen options, description, quantity and add to cart.
 * Opened from a product tile (the product MainActivity holds) or from a cart row (the product
 * loaded by the row's sku; adding then updates that row's item).
 */
public class ProductDetailFragment extends Fragment {
    public static boolean isVisible;
    /**
     * True while the logged-in customer may have no cart yet: the next add creates it first.
     */
    public static boolean mFirstItemOnCart = true;

    Activity activity;
    View mView;
    MyApplication myApp;
    ViewPager vpProductImages;
    TextViewCustomBold txtProductName, txtProductPrice;
    TextViewCustom txtProductDescription, txtSelectedOptions, btnOptions, txtQuantity, btnAddToCart;
    /**
     * Null until it is taken from MainActivity or loaded by sku; onCreateView and onResume show it
     * only once it is set.
     */
    Product product;
    /**
     * Non-null only when the screen was opened for a cart row; it changes the button label and
     * turns the add into an update.
     */
    Cart cartItem;
    /**
     * Starts at 1, or at the row's quantity when a cart row is edited; the minus button never
     * takes it below 1.
     */
    int quantity = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_product_detail, container, false);
        myApp = (MyApplication) activity.getApplicationContext();
        // A fragment instance that already holds a product keeps it, and neither source is read
        // again.
        if (product == null) {
            if (CartFragment.isfromcart == 1) {
                // The flag is reset at once, so the next opening reads MainActivity's product
                // unless the cart sets the flag again.
                CartFragment.isfromcart = 0;
                // The row index is the adapter's static cartindex, applied to the cart list kept
                // in preferences.
                cartItem = new PrefManager().getCartData(activity).get(CartShoppingAdapter.cartindex);
                quantity = cartItem.getQty();
                // The lookup is asynchronous, so product is still null below and showProduct runs
                // from its callback instead.
                callGetProductFromSku(Constants.sku);
            } else {
                product = ((MainActivity) activity).getmProductsListByCategory();
            }
        }
        // The views are bound before showProduct runs here or in the lookup callback.
        initView();
        if (product != null) {
            showProduct();
        }
        return mView;
    }

    private void initView() {
        vpProductImages = mView.findViewById(R.id.vpProductImages);
        txtProductName = mView.findViewById(R.id.txtProductName);
        txtProductPrice = mView.findViewById(R.id.txtProductPrice);
        txtProductDescription = mView.findViewById(R.id.txtProductDescription);
        txtSelectedOptions = mView.findViewById(R.id.txtSelectedOptions);
        btnOptions = mView.findViewById(R.id.btnOptions);
        txtQuantity = mView.findViewById(R.id.txtQuantity);
        btnAddToCart = mView.findViewById(R.id.btnAddToCart);
        txtQuantity.setText(String.valueOf(quantity));
        if (cartItem != null) {
            btnAddToCart.setText(getString(R.string.lbl_update_cart));
        }

        mView.findViewById(R.id.ivQuantityPlus).setOnClickListener(view -> {
            quantity++;
            txtQuantity.setText(String.valueOf(quantity));
        });
        mView.findViewById(R.id.ivQuantityMinus).setOnClickListener(view -> {
            if (quantity > 1) {
                quantity--;
                txtQuantity.setText(String.valueOf(quantity));
            }
        });
        btnOptions.setOnClickListener(view -> {
            // MainActivity drops its product whenever it starts again (e.g. after the full-screen
            // images), so the options screen is handed this one.
            ((MainActivity) activity).setmProductsListByCategory(product);
            new FragmentHelper().fragmentReplacer(getActivity(), new OptionSelectionFragment(), "OPTION_SELECTION_FRAGMENT");
        });
        btnAddToCart.setOnClickListener(view -> {
            // A guest gets the warning dialog, and no request is made.
            if (!myApp.getIsLogin()) {
                new DialogWarning((AppCompatActivity) activity, getString(R.string.msg_not_user), 6).show();
            } else if (cartItem != null) {
                callUpdateCartItem();
            } else if (mFirstItemOnCart || new PrefManager().getCartData(activity) == null || new PrefManager().getCartData(activity).isEmpty()) {
                callCreateCart();
            } else {
                // The quote id of the first stored row identifies the cart to add to.
                callAddToCart(new PrefManager().getCartData(activity).get(0).getQuote_id());
            }
        });
    }

    private void showProduct() {
        vpProductImages.setAdapter(new ImageSliderAdapter(activity, product.getImages()));
        txtProductName.setText(product.getName());
        // The description is HTML and is rendered as styled text.
        txtProductDescription.setText(Html.fromHtml(product.getDescription()));
        // The options button is shown only when the product has at least one option.
        btnOptions.setVisibility(product.getOptions() != null && !product.getOptions().isEmpty() ? View.VISIBLE : View.GONE);
        showPrice();
    }

    /**
     * Base price plus the prices of the options chosen and saved in MainActivity.
     */
    private void showPrice() {
        MainActivity mainActivity = (MainActivity) activity;
        // A base price of 10, radio options of 2 and checkbox options of 1.5 give 13.5 before
        // formatting.
        double price = Double.parseDouble(product.getPrice()) + mainActivity.getRadioButtonFinalPrice() + mainActivity.getCheckBoxFinalPrice();
        txtProductPrice.setText(MyHelper.PriceFormatter(String.valueOf(price), activity));
        List<String> chosen = new ArrayList<>();
        // Empty strings are skipped so no stray separator appears; "Large" and "Cheese, Onion"
        // become "Large, Cheese, Onion".
        if (!mainActivity.getRadioButtonValue().isEmpty()) {
            chosen.add(mainActivity.getRadioButtonValue());
        }
        if (!mainActivity.getCheckBoxValues().isEmpty()) {
            chosen.add(mainActivity.getCheckBoxValues());
        }
        txtSelectedOptions.setText(TextUtils.join(", ", chosen));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard covers the time while the sku lookup is still pending; coming back from the
        // options screen runs this again to show the new total.
        if (product != null) {
            showPrice();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) activity).setCurrentTopFragment("product_details_fragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    private void callGetProductFromSku(String sku) {
        Utility.showProgress(activity);
        // The lookup body carries only the sku.
        GetProductForNotificationRequest request = new GetProductForNotificationRequest();
        request.setSku(sku);
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
        Call<ArrayList<Product>> call = apiInterface.callGetProductFromSku(new PrefManager().getAppLanguage(activity), request);
        call.enqueue(new Callback<ArrayList<Product>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<Product>> call, @NonNull Response<ArrayList<Product>> response) {
                Utility.cancelProgress();
                // Only the first product in the list is used; a missing or empty list shows the
                // not-available message, and the status code is not checked.
                if (response.body() != null && !response.body().isEmpty()) {
                    product = response.body().get(0);
                    ((MainActivity) activity).setmProductsListByCategory(product);
                    showProduct();
                } else {
                    Utility.alertDialog(activity, getString(R.string.not_available), false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Product>> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }

    /**
     * Creates the customer's cart (the store answers with the open one if there is one) and adds
     * the item to it.
     */
    private void callCreateCart() {
        Utility.showProgress(activity);
        // Cart calls use the user token, while the product lookup uses the admin token.
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        Call<String> call = apiInterface.CreateCustomerCartInfo(new PrefManager().getAppLanguage(activity), new EmptyRequest());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // On success the dialog stays open; the chained callAddToCart shows it again, and
                // cartCallback closes it.
                if (response.code() == 200 && response.body() != null) {
                    // Cleared before the add finishes, so a later tap creates a cart again only if
                    // no cart rows are stored.
                    mFirstItemOnCart = false;
                    // The body is a quoted JSON string; removing the quote marks leaves the bare
                    // id, so "\"42\"" becomes "42".
                    callAddToCart(response.body().replace("\"", ""));
                } else {
                    Utility.cancelProgress();
                    // The HTTP reason phrase is shown here, not the response body.
                    new DialogWarning((AppCompatActivity) activity, response.message()).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }

    private void callAddToCart(String quoteId) {
        Utility.showProgress(activity);
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        Call<ResponseBody> call = apiInterface.AddItemToCustomerCart(new PrefManager().getAppLanguage(activity), cartRequest(quoteId));
        call.enqueue(cartCallback(R.string.msg_added_to_cart));
    }

    private void callUpdateCartItem() {
        Utility.showProgress(activity);
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        Call<ResponseBody> call = apiInterface.UpdateItemToCustomerCartscreen(new PrefManager().getAppLanguage(activity),
                String.valueOf(cartItem.getItem_id()), cartRequest(cartItem.getQuote_id()));
        call.enqueue(cartCallback(R.string.msg_cart_updated));
    }

    /**
     * The item with the quantity and, per option, the chosen value ids (comma separated).
     */
    private ReqAddToCustomerCart cartRequest(String quoteId) {
        List<ReqAddToCustomerCart.CustomOption> customOptions = new ArrayList<>();
        if (product.getOptions() != null) {
            for (Option option : product.getOptions()) {
                List<String> ids = new ArrayList<>();
                for (Value value : option.getValues()) {
                    if (value.isSelected()) {
                        // Collects the option type ids of the selected values; a checkbox option
                        // may yield several.
                        ids.add(value.getOptionTypeId());
                    }
                }
                // An option with nothing chosen is left out of the request entirely.
                if (!ids.isEmpty()) {
                    ReqAddToCustomerCart.CustomOption customOption = new ReqAddToCustomerCart.CustomOption();
                    customOption.setOptionId(option.getOptionId());
                    // Selected ids 7 and 9 give the option value "7,9".
                    customOption.setOptionValue(TextUtils.join(",", ids));
                    customOptions.add(customOption);
                }
            }
        }
        // The steps below build the nesting from cartItem to productOption to extensionAttributes
        // to customOptions.
        ReqAddToCustomerCart.ExtensionAttributes extensionAttributes = new ReqAddToCustomerCart.ExtensionAttributes();
        extensionAttributes.setCustomOptions(customOptions);
        ReqAddToCustomerCart.ProductOption productOption = new ReqAddToCustomerCart.ProductOption();
        productOption.setExtensionAttributes(extensionAttributes);
        ReqAddToCustomerCart.CartItem item = new ReqAddToCustomerCart.CartItem();
        item.setQuoteId(quoteId);
        item.setSku(product.getSku());
        // The screen's current quantity is sent, so an update carries the new total and not a
        // difference.
        item.setQty(quantity);
        item.setProductOption(productOption);
        ReqAddToCustomerCart request = new ReqAddToCustomerCart();
        request.setCartItem(item);
        return request;
    }

    /**
     * On success the message is shown and the badge reloaded; otherwise the store's message.
     */
    private Callback<ResponseBody> cartCallback(int message) {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                Utility.cancelProgress();
                if (response.code() == 200) {
                    Utility.displayMessage(activity, activity.getString(message));
                    // The reload goes through MainActivity's static getList with the user token.
                    MainActivity.getList(activity, myApp.getUserToken());
                } else {
                    new DialogWarning((AppCompatActivity) activity, response.message()).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        };
    }
}
