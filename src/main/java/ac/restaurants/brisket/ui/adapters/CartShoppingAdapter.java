/*
 * Binds cart items to list rows and turns each row's minus, plus and remove controls into
 * asynchronous Retrofit calls against the customer cart. Each request is built from the bound
 * item's quote id, sku and item id, with a quantity one below or one above the current one. While
 * a call runs, its control is hidden and its own progress bar is shown. On HTTP 200 the row
 * position is handed to UpdateCartCallBack. The adapter itself never edits its list or the counter
 * text after a call. Tapping a row writes shared statics and opens the product detail screen.
 */
package ac.restaurants.brisket.ui.adapters;

import ac.restaurants.brisket.Interface.UpdateCartCallBack;
import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.request.ReqCartItem;
import ac.restaurants.brisket.model.request.ReqUpdateCart;
import ac.restaurants.brisket.model.response.Cart;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.ui.dialog.DialogWarning;
import ac.restaurants.brisket.ui.fragments.CartFragment;
import ac.restaurants.brisket.ui.fragments.ProductDetailFragment;
import ac.restaurants.brisket.utility.Constants;
import ac.restaurants.brisket.utility.FragmentHelper;
import ac.restaurants.brisket.utility.MyApplication;
import ac.restaurants.brisket.utility.MyHelper;
import ac.restaurants.brisket.utility.PrefManager;
import ac.restaurants.brisket.utility.TextViewCustom;
import ac.restaurants.brisket.utility.TextViewCustomBold;
import ac.restaurants.brisket.utility.Utility;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartShoppingAdapter extends RecyclerView.Adapter<CartShoppingAdapter.PromotionsViewHolder> {
    /**
     * Static, so it is shared by all adapter instances and outlives this adapter. It is written
     * only by the row click handler, with the position captured at bind time.
     */
    public static int cartindex;
    private ArrayList<Cart> cartShopping;
    private AppCompatActivity activity;
    private MyApplication myApp;
    private ApiInterface apiService;
    private UpdateCartCallBack mCallBack;

    public CartShoppingAdapter(AppCompatActivity activity, ArrayList<Cart> cartShopping, MyApplication myApp, UpdateCartCallBack mCallBack) {
        this.cartShopping = cartShopping;
        this.activity = activity;
        this.myApp = myApp;
        this. mCallBack = mCallBack;
        // This service uses the admin token. Every cart call below uses a service built with the
        // user token instead.
        apiService = ApiClient.createService(ApiInterface.class,this.myApp.getAdminToken());
    }

    /**
     * Keeps the passed list reference as is (no copy) and redraws every row.
     */
    public void setData(ArrayList<Cart> cartShopping) {
        this.cartShopping = cartShopping;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position as the view type gives each row its own type. RecyclerView then pools
     * holders per position instead of sharing them across rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public PromotionsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_cart, viewGroup, false);
        return new PromotionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PromotionsViewHolder holder, final int position) {

        // Reads the item through getAdapterPosition, not the position argument. The click handlers
        // below also read it at click time, except the row click, which uses the position captured
        // at bind.
        holder.title.setText(cartShopping.get(holder.getAdapterPosition()).getName());
        holder.price.setText(MyHelper.PriceFormatter(String.valueOf(cartShopping.get(holder.getAdapterPosition()).getPrice()), activity));
        holder.counter.setText(String.valueOf(cartShopping.get(holder.getAdapterPosition()).getQty()));


        Glide.with(activity)
                .load(cartShopping.get(holder.getAdapterPosition()).getThumb_image())
                .apply(new RequestOptions().error(R.mipmap.navigation_logo))
                .apply(new RequestOptions().placeholder(R.mipmap.navigation_logo))
                .into(holder.cover);

        holder.mince.setOnClickListener(view -> {

            // The guard reads the counter text, not the model, and does nothing at 1, so minus
            // never sends a quantity of 0. Example: a counter of 3 sends qty 2; a counter of 1
            // sends nothing. Taking an item out goes through the remove control instead.
            if (Integer.parseInt(holder.counter.getText().toString()) > 1) {
                ReqUpdateCart mReqUpdateCart = new ReqUpdateCart();
                ReqCartItem cartItem = new ReqCartItem();
                cartItem.setQuote_id(cartShopping.get(holder.getAdapterPosition()).getQuote_id());
                cartItem.setQty(cartShopping.get(holder.getAdapterPosition()).getQty() - 1);
                cartItem.setItem_id(String.valueOf(cartShopping.get(holder.getAdapterPosition()).getItem_id()));
                cartItem.setSku(cartShopping.get(holder.getAdapterPosition()).getSku());
                mReqUpdateCart.setCartItem(cartItem);
                minceShoppingCart(mReqUpdateCart, holder.counter, holder.progressBarM, holder.mince, position);
            }
        });

        // Plus has no upper bound here. The server decides, and any non-200 answer is reported as
        // not_available.
        holder.plus.setOnClickListener(view -> {
            ReqUpdateCart mReqUpdateCart = new ReqUpdateCart();
            ReqCartItem cartItem = new ReqCartItem();
            cartItem.setQuote_id(cartShopping.get(holder.getAdapterPosition()).getQuote_id());
            cartItem.setQty(cartShopping.get(holder.getAdapterPosition()).getQty() + 1);
            cartItem.setItem_id(String.valueOf(cartShopping.get(holder.getAdapterPosition()).getItem_id()));
            cartItem.setSku(cartShopping.get(holder.getAdapterPosition()).getSku());
            mReqUpdateCart.setCartItem(cartItem);
            plusShoppingCart(mReqUpdateCart, holder.counter, holder.progressBarP, holder.plus, position);
        });

        // This body mirrors the minus request, but DeleteItemFromCart reads only the item id from
        // it.
        holder.remove.setOnClickListener(view -> {
            ReqUpdateCart mReqUpdateCart = new ReqUpdateCart();
            ReqCartItem cartItem = new ReqCartItem();
            cartItem.setQuote_id(cartShopping.get(holder.getAdapterPosition()).getQuote_id());
            cartItem.setQty(cartShopping.get(holder.getAdapterPosition()).getQty() - 1);
            cartItem.setItem_id(String.valueOf(cartShopping.get(holder.getAdapterPosition()).getItem_id()));
            cartItem.setSku(cartShopping.get(holder.getAdapterPosition()).getSku());
            mReqUpdateCart.setCartItem(cartItem);
            DeleteItemFromCart(mReqUpdateCart, holder.progressBarR, holder.remove, position);
        });

        // These statics (sku, isfromcart = 1, cartindex) are written before the detail fragment is
        // created and shown under the "cartfragment" tag.
        holder.cvRoot.setOnClickListener(l -> {
            Constants.sku = cartShopping.get(position).getSku();
            CartFragment.isfromcart = 1;
            cartindex = position;
            new FragmentHelper().fragmentReplacerWithBundle(activity, new ProductDetailFragment(), null, "cartfragment");
        });

    }

    /**
     * Sends the decreased quantity as an update for the item id. The counter argument is never
     * touched. A 200 response reports the position through updateMyCartShopping. Any other status
     * shows the server's response message in DialogWarning, and a network failure shows the
     * throwable's message. The progress bar and minus are swapped back in both callbacks before
     * anything else runs.
     */
    private void minceShoppingCart(ReqUpdateCart mReqUpdateCart, TextViewCustom counter, ProgressBar progressBarM, ImageView mince, int position) {

        progressBarM.setVisibility(View.VISIBLE);
        mince.setVisibility(View.GONE);
        // Replaces the constructor's admin-token service on the field with a user-token one. The
        // call below builds a separate service rather than reading this field.
        apiService = ApiClient.createService(ApiInterface.class, myApp.getUserToken());

        // The request carries the saved app language, the item id as a string and the full update
        // body.
        Call<ResponseBody> call = ApiClient.createService(ApiInterface.class, myApp.getUserToken()).UpdateItemToCustomerCart(
                new PrefManager().getAppLanguage(activity), String.valueOf(mReqUpdateCart.getCartItem().getItem_id()), mReqUpdateCart);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                Log.d("Cart Shopping", "" + response.code());
                progressBarM.setVisibility(View.GONE);
                mince.setVisibility(View.VISIBLE);
                // Only exactly 200 counts as success. Example: a 201 still goes to the warning
                // dialog.
                if (response.code() == 200) {
                  mCallBack.updateMyCartShopping(position);
                } else {
                    new DialogWarning(activity, response.message()).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Log.d("Cart Shopping", String.valueOf(t.getMessage()));
                progressBarM.setVisibility(View.GONE);
                mince.setVisibility(View.VISIBLE);
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });

    }

    /**
     * Follows the same flow as minceShoppingCart, but sends the request through the apiService
     * field that was just reassigned. It also reports any non-200 status with the fixed
     * not_available string instead of the server message.
     */
    private void plusShoppingCart(ReqUpdateCart mReqUpdateCart, TextViewCustom counter, ProgressBar progressBarP, ImageView plus, int position) {

        progressBarP.setVisibility(View.VISIBLE);
        plus.setVisibility(View.GONE);
        apiService = ApiClient.createService(ApiInterface.class, myApp.getUserToken());

        Call<ResponseBody> call = apiService.UpdateItemToCustomerCart(
                new PrefManager().getAppLanguage(activity), String.valueOf(mReqUpdateCart.getCartItem().getItem_id()), mReqUpdateCart);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                Log.d("Cart Shopping", "" + response.code());
                progressBarP.setVisibility(View.GONE);
                plus.setVisibility(View.VISIBLE);
                if (response.code() == 200) {
                    mCallBack.updateMyCartShopping(position);

                } else {
                    new DialogWarning(activity, activity.getString(R.string.not_available)).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Log.d("Cart Shopping", String.valueOf(t.getMessage()));
                progressBarP.setVisibility(View.GONE);
                plus.setVisibility(View.VISIBLE);
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });

    }

    /**
     * Deletes by item id alone, with a String-typed response. Unlike the update paths, the
     * progress bar and remove control are restored only after the callback or dialog has been
     * triggered.
     */
    private void DeleteItemFromCart(ReqUpdateCart mReqUpdateCart, ProgressBar progressBarR, TextView remove, int position) {
        progressBarR.setVisibility(View.VISIBLE);
        remove.setVisibility(View.GONE);
        Call<String> call = ApiClient.createService(ApiInterface.class, myApp.getUserToken()).DeleteItemToCustomerCart(
                new PrefManager().getAppLanguage(activity), String.valueOf(mReqUpdateCart.getCartItem().getItem_id()));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                Log.d("Cart Shopping", "" + response.code());
                if (response.code() == 200) {
                    mCallBack.updateMyCartShopping(position);
                } else {
                    new DialogWarning(activity, activity.getString(R.string.unable_to_remove_item_from_the_cart)).show();

                }
                progressBarR.setVisibility(View.GONE);
                remove.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Log.d("Cart Shopping", String.valueOf(t.getMessage()));
                progressBarR.setVisibility(View.GONE);
                remove.setVisibility(View.VISIBLE);
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });

    }

    @Override
    public int getItemCount() {
        // cartShopping must be non-null, since size() is called on it directly.
        return cartShopping.size();
    }


    /**
     * Looks up each row's views once per inflated row. progressBarP, progressBarM and progressBarR
     * pair with plus, mince and remove in the click handlers, so each action shows its own
     * spinner.
     */
    static class PromotionsViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        ImageView plus;
        ImageView mince;
        ProgressBar progressBarP;
        ProgressBar progressBarM;
        ProgressBar progressBarR;
        TextViewCustom title;
        TextViewCustom counter;
        TextViewCustomBold price;
        TextView remove;
        CardView cvRoot;
        View view;

        PromotionsViewHolder(View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.list_item_cart_thumb);
            title = itemView.findViewById(R.id.list_item_cart_tv_cart_name);
            price = itemView.findViewById(R.id.list_item_cart_tv_cart_price);
            counter = itemView.findViewById(R.id.list_item_cart_tv_counter);
            plus = itemView.findViewById(R.id.list_item_cart_iv_plus);
            mince = itemView.findViewById(R.id.list_item_cart_iv_mince);
            remove = itemView.findViewById(R.id.list_item_cart_iv_remove);
            progressBarP = itemView.findViewById(R.id.list_item_cart_progress_p);
            progressBarM = itemView.findViewById(R.id.list_item_cart_progress_m);
            progressBarR = itemView.findViewById(R.id.list_item_cart_progress_r);
            cvRoot = itemView.findViewById(R.id.cvRoot);
            view = itemView.findViewById(R.id.list_item_cart_layout);
        }
    }
}
