/*
 * Shows the customer's cart, fetched with the user token, and sums price times quantity into
 * total, which checkout passes to DeliveryFragment. onCreateView starts three separate requests:
 * the cart, and, with the admin token, the minimum order amount and the date-time setting. The
 * results of the last two land in the static fields minimumOrder and isDeliveryTimeVisible. Rows
 * report changes through UpdateCartCallBack, which refetches the cart and calls
 * MainActivity.getList. activity is set in onAttach, before onCreateView runs, and must be a
 * MainActivity for onStart.
 */
package ac.restaurants.brisket.ui.fragments;

import ac.restaurants.brisket.Interface.UpdateCartCallBack;
import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.request.DateTimeConfigrationModel;
import ac.restaurants.brisket.model.request.MinOrderAmountModel;
import ac.restaurants.brisket.model.response.Cart;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.ui.adapters.CartShoppingAdapter;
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The customer's cart with its total and the way to checkout. It also fetches the minimum order
 * amount and whether delivery date and time are asked, which the delivery screen reads from here.
 */
public class CartFragment extends Fragment implements UpdateCartCallBack {
    /**
     * Stays false until the date-time request returns a non-empty body. Because it is static, a
     * failed request keeps whatever value an earlier visit set.
     */
    public static boolean isDeliveryTimeVisible;
    /**
     * Stays "0" until the minimum-amount request returns a non-null amount. Because it is static,
     * a failed request keeps the value from an earlier visit.
     */
    public static String minimumOrder = "0";
    public static int isfromcart;

    Activity activity;
    View mView;
    MyApplication myApp;
    RecyclerView rvCart;
    TextViewCustom txtEmptyCart;
    TextViewCustom btnCheckout;
    TextViewCustomBold txtCartTotal;
    LinearLayout llCartBottom;
    CartShoppingAdapter cartShoppingAdapter;
    /**
     * Sum of price times qty over the last fetched cart. It is recomputed from zero on each fetch
     * and read by the checkout button when tapped.
     */
    double total = 0.0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_cart, container, false);
        // activity is already set here because onAttach always runs before onCreateView.
        myApp = (MyApplication) activity.getApplicationContext();
        rvCart = mView.findViewById(R.id.rvCart);
        rvCart.setLayoutManager(new LinearLayoutManager(activity));
        txtEmptyCart = mView.findViewById(R.id.txtEmptyCart);
        txtCartTotal = mView.findViewById(R.id.txtCartTotal);
        btnCheckout = mView.findViewById(R.id.btnCheckout);
        llCartBottom = mView.findViewById(R.id.llCartBottom);
        // Reset so that the first fetch after a new view builds a fresh adapter on this view's
        // rvCart, instead of feeding one attached to an earlier view.
        cartShoppingAdapter = null;

        btnCheckout.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            // The bundle carries the total twice: as formatted text under "price" and as the raw
            // double under "FinalPrice". For example, a total of 12.5 goes as PriceFormatter's
            // text for "12.5" and as 12.5.
            bundle.putString("price", MyHelper.PriceFormatter(String.valueOf(total), activity));
            bundle.putDouble("FinalPrice", total);
            new FragmentHelper().fragmentReplacerWithBundle(getActivity(), new DeliveryFragment(), bundle, "delivery_fragment");
        });

        // The three requests run independently with no order between them. Only the cart request
        // shows and cancels the progress dialog.
        callGetCartApi();
        callGetMinimumAmount();
        callDateTimeConfigrationApi();
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) activity).setCurrentTopFragment("cart_fragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * A row changed the cart at the store: the list, the total and the badge are reloaded.
     */
    @Override
    public void updateMyCartShopping(int position) {
        callGetCartApi();
        MainActivity.getList(activity, myApp.getUserToken());
    }

    private void callGetCartApi() {
        Utility.showProgress(activity);
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        Call<ArrayList<Cart>> call = apiInterface.GetNewCustomerCartItem(new PrefManager().getAppLanguage(activity));
        call.enqueue(new Callback<ArrayList<Cart>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<Cart>> call, @NonNull Response<ArrayList<Cart>> response) {
                Utility.cancelProgress();
                // A null body, as on a non-2xx status, is treated as an empty cart, so the empty
                // message shows instead of a stale list.
                ArrayList<Cart> carts = response.body() != null ? response.body() : new ArrayList<>();
                // The fetched cart is saved through PrefManager before it is displayed.
                new PrefManager().setCartData(activity, carts);
                showCart(carts);
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Cart>> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                // After a network failure, the list and total keep whatever was shown before.
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }

    private void showCart(ArrayList<Cart> carts) {
        // Reset before summing so a refetch does not add onto the previous total.
        total = 0.0;
        for (Cart cart : carts) {
            // Each price string is parsed as a double and multiplied by its quantity. For example,
            // "4.50" x 2 plus "3.00" x 1 gives 12.0. A price that is not a number throws
            // NumberFormatException here.
            total = total + Double.parseDouble(cart.getPrice()) * cart.getQty();
        }
        // The adapter is created once per view; later fetches only pass it the new list through
        // setData.
        if (cartShoppingAdapter == null) {
            cartShoppingAdapter = new CartShoppingAdapter((AppCompatActivity) activity, carts, myApp, this);
            rvCart.setAdapter(cartShoppingAdapter);
        } else {
            cartShoppingAdapter.setData(carts);
        }
        txtCartTotal.setText(MyHelper.PriceFormatter(String.valueOf(total), activity));
        // An empty cart shows the empty message and hides the total and checkout bar; a non-empty
        // cart does the reverse.
        txtEmptyCart.setVisibility(carts.isEmpty() ? View.VISIBLE : View.GONE);
        llCartBottom.setVisibility(carts.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void callGetMinimumAmount() {
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
        Call<ArrayList<MinOrderAmountModel>> call = apiInterface.getMinimumAmount(new PrefManager().getAppLanguage(activity));
        call.enqueue(new Callback<ArrayList<MinOrderAmountModel>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<MinOrderAmountModel>> call, @NonNull Response<ArrayList<MinOrderAmountModel>> response) {
                // Only the first element is read, and its amount must be non-null, otherwise the
                // previous value stays.
                if (response.body() != null && !response.body().isEmpty() && response.body().get(0).getMinimumAmount() != null) {
                    minimumOrder = response.body().get(0).getMinimumAmount();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<MinOrderAmountModel>> call, @NonNull Throwable t) {
            }
        });
    }

    private void callDateTimeConfigrationApi() {
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
        Call<ArrayList<DateTimeConfigrationModel>> call = apiInterface.callDateTimeConfigrationApi(new PrefManager().getAppLanguage(activity));
        call.enqueue(new Callback<ArrayList<DateTimeConfigrationModel>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<DateTimeConfigrationModel>> call, @NonNull Response<ArrayList<DateTimeConfigrationModel>> response) {
                if (response.body() != null && !response.body().isEmpty()) {
                    // Only the first configuration entry decides whether delivery time is asked.
                    isDeliveryTimeVisible = response.body().get(0).isEnabled();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<DateTimeConfigrationModel>> call, @NonNull Throwable t) {
            }
        });
    }
}
