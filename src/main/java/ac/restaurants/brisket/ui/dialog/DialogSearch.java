/*
 * Full-screen product search dialog. Submitting a query shows a loading dialog and sends the
 * query, with the device language and the application's admin token, to the product search
 * endpoint. On a reply it stores the result list and writes the result count and the query text
 * into two labels. On a network failure it shows a zero count and an alert with the error message.
 * Typing alone sends nothing; only a submit starts a request.
 */
package ac.restaurants.brisket.ui.dialog;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.response.ProductsListByCategory;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.utility.Constants;
import ac.restaurants.brisket.utility.MyApplication;
import ac.restaurants.brisket.utility.TextViewCustom;
import ac.restaurants.brisket.utility.TextViewCustomBold;
import ac.restaurants.brisket.utility.Utility;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dialog with a search bar and its results
 */
public class DialogSearch extends Dialog {

    private MyApplication mMyApplication;
    private Activity mActivity;
    private SearchView mSearchView;
    private TextViewCustom mTextViewCustom;
    private TextViewCustomBold mTextViewCustomBold;
    private RecyclerView mRecyclerView;
    private DialogLoading dialogLoading;
    /**
     * Last search result, replaced on every response; null when the call returned a non-success
     * status.
     */
    private ArrayList<ProductsListByCategory> searchProduct;

    public DialogSearch(@NonNull Activity context) {
        super(context);
        this.mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.fragment_search);
        setCanceledOnTouchOutside(false);
        // Applied after setContentView so the window fills the full screen width and height rather
        // than wrapping the layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Must run after setContentView, because it looks up views that the layout inflates.
        initObject();
    }

    private void initObject() {
        // The cast assumes the application class is MyApplication, which supplies the admin token
        // for requests.
        mMyApplication = (MyApplication) mActivity.getApplicationContext();
        mRecyclerView = findViewById(R.id.search_recycler_view);
        mSearchView = findViewById(R.id.search_searchview);
        mTextViewCustom = findViewById(R.id.search_tv);
        mTextViewCustomBold = findViewById(R.id.search_tv_bold);
        dialogLoading = new DialogLoading(mActivity);

        // Expands the search field at once so the user can type without tapping the icon first.
        mSearchView.setIconified(false);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                getSearch(query);
                // Returning false leaves SearchView to run its own default submit handling after
                // the request is started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // No request is sent on each keystroke; results change only on submit.
                return false;
            }
        });
    }

    private void getSearch(String query) {
        dialogLoading.show();
        // Any device language other than Constants.EN is sent as Constants.AR; for example, a
        // French locale is sent as AR.
        String mLang = Locale.getDefault().getLanguage().equals(Constants.EN) ? Constants.EN : Constants.AR;
        ApiClient.createService(ApiInterface.class, mMyApplication.getAdminToken())
                .GetProductsListSearch(mLang, query)
                .enqueue(new Callback<ArrayList<ProductsListByCategory>>() {
                    @Override
                    public void onResponse(@NonNull Call<ArrayList<ProductsListByCategory>> call,
                                           @NonNull Response<ArrayList<ProductsListByCategory>> response) {
                        Log.d("hytjnry", response.code() + "");
                        // response.body() is null for non-success status codes, which
                        // setRecyclerView turns into a count of 0.
                        searchProduct = response.body();
                        // Removes focus from the search field once results arrive.
                        mSearchView.clearFocus();
                        setRecyclerView(searchProduct);
                        // The loading dialog is dismissed in both callbacks, so it does not stay
                        // up after the request ends.
                        dialogLoading.dismiss();

                    }

                    @Override
                    public void onFailure(@NonNull Call<ArrayList<ProductsListByCategory>> call,
                                          @NonNull Throwable t) {
                        dialogLoading.dismiss();
                        // A failure fills the same count-and-query labels as a success, with the
                        // count forced to 0.
                        mTextViewCustom.setText(" 0 ");
                        mTextViewCustomBold.setText(mSearchView.getQuery());
                        Log.d("hytjnry", String.valueOf(t.getMessage()));
                        Utility.alertDialog(mActivity, t.getMessage(), false);

                    }
                });
    }

    private void setRecyclerView(ArrayList<ProductsListByCategory> products) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // show the count as text, not as a resource id
        mTextViewCustom.setText(String.valueOf(products != null ? products.size() : 0));
        // Echoes the submitted query next to the count.
        mTextViewCustomBold.setText(mSearchView.getQuery());
    }

}
