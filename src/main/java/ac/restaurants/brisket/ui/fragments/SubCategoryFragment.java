/*
 * Shows one category's header and its products in a two-column grid, loading them page by page.
 * getArgs fills the header image, title and optional HTML description from the arguments and keeps
 * the category id. getProductsListByCategory fetches the next page of 26, appends it to
 * productList and records the total count. The scroll listener calls it again at the bottom of the
 * scroll view while fewer products than the total are held. The loading flag keeps only one
 * request in flight, and pagesLoaded and itemSize carry the paging state between calls.
 */
package ac.restaurants.brisket.ui.fragments;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.response.ProductsListByCategory;
import ac.restaurants.brisket.pagination.Product;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.ui.activities.fullscreen_activity;
import ac.restaurants.brisket.ui.adapters.SubCategoryListAdapter;
import ac.restaurants.brisket.utility.MyApplication;
import ac.restaurants.brisket.utility.PrefManager;
import ac.restaurants.brisket.utility.TextViewCustom;
import ac.restaurants.brisket.utility.TextViewCustomBold;
import ac.restaurants.brisket.utility.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The products of a category without subcategories, under its image, title and description.
 * Pages of 26 are loaded as the list is scrolled to its end.
 */
public class SubCategoryFragment extends Fragment {

    Activity activity;
    View mView;
    MyApplication myApp;
    ImageView ivHeaderImage;
    TextViewCustomBold txtTitle;
    TextViewCustom subcategory_desc;
    NestedScrollView nestedView;
    RecyclerView recyclerProducts;
    SubCategoryListAdapter subCategoryListAdapter;
    /**
     * Shared with the adapter, which shows new items once notifyDataSetChanged runs.
     */
    List<Product> productList = new ArrayList<>();
    String categoryId;
    /**
     * Image URL used for the header and passed to the full-screen viewer.
     */
    String mimagpath;
    /**
     * Pages fetched so far; each request asks for page pagesLoaded + 1, so the first one asks for
     * page 1.
     */
    int pagesLoaded = 0;
    /**
     * Total count reported by the last successful page. It stays 0 until then, which keeps the
     * scroll listener from loading before the first page arrives.
     */
    int itemSize = 0;
    /**
     * True while a request is out, and set back to false in both callbacks.
     */
    boolean loading = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_sub_category, container, false);
        myApp = (MyApplication) activity.getApplicationContext();
        ivHeaderImage = mView.findViewById(R.id.ivHeaderImage);
        txtTitle = mView.findViewById(R.id.txtTitle);
        subcategory_desc = mView.findViewById(R.id.subcategory_desc);
        nestedView = mView.findViewById(R.id.nestedView);
        recyclerProducts = mView.findViewById(R.id.recyclerProducts);
        recyclerProducts.setLayoutManager(new GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false));
        recyclerProducts.setItemAnimator(new DefaultItemAnimator());
        // The grid does not scroll by itself; the surrounding NestedScrollView does, which is why
        // paging listens there.
        recyclerProducts.setNestedScrollingEnabled(false);
        subCategoryListAdapter = new SubCategoryListAdapter((AppCompatActivity) activity, productList);
        recyclerProducts.setAdapter(subCategoryListAdapter);

        getArgs();
        ivHeaderImage.setOnClickListener(view -> startActivity(new Intent(activity, fullscreen_activity.class).putExtra("imagename", mimagpath)));
        // The next page is asked for when the scroll view reaches its bottom.
        nestedView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The child's height minus the viewport height is the largest scroll offset. For
            // example, 3000 px of content in an 1800 px view reaches the bottom at scrollY 1200.
            if (!loading && productList.size() < itemSize
                    && scrollY >= v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                getProductsListByCategory();
            }
        });
        // Fields survive when the view is rebuilt from the back stack, so the first page is
        // fetched only if none has been loaded, and the earlier items stay in productList.
        if (pagesLoaded == 0) {
            getProductsListByCategory();
        }
        return mView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) activity).setCurrentTopFragment("sub_category_fragment");
    }

    private void getArgs() {
        // The id arrives as a Serializable and is turned into a String, so a missing entry becomes
        // the text "null".
        categoryId = String.valueOf(getArguments().getSerializable("SliderPos"));
        mimagpath = getArguments().getString("Subcategory_thumb_url");
        // A spinner shows while the image loads, and the app logo replaces it if loading fails.
        Glide.with(activity).load(mimagpath)
                .apply(new RequestOptions().error(R.mipmap.navigation_logo))
                .placeholder(Utility.getCircularProgressDrawable(activity))
                .into(ivHeaderImage);
        txtTitle.setText(getArguments().getString("Subcategory_title"));
        String desc = getArguments().getString("SUBCATEGORY_DESC");
        // The description view is hidden when the text is missing or empty.
        if (desc != null && !desc.isEmpty()) {
            subcategory_desc.setVisibility(View.VISIBLE);
            // Android N and later use the compact HTML mode, while older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                subcategory_desc.setText(Html.fromHtml(desc, Html.FROM_HTML_MODE_COMPACT));
            } else {
                subcategory_desc.setText(Html.fromHtml(desc));
            }
        } else {
            subcategory_desc.setVisibility(View.GONE);
        }
    }

    private void getProductsListByCategory() {
        loading = true;
        Utility.showProgress(activity);
        // The page size is 26. With a total of 60, the pages hold 26, 26 and 8; after the third,
        // 60 < 60 is false, so scrolling stops loading.
        ApiClient.createService(ApiInterface.class, myApp.getAdminToken()).GetProductsListByCategory(new PrefManager().getAppLanguage(activity), categoryId, pagesLoaded + 1, 26).enqueue(new Callback<ProductsListByCategory>() {
            @Override
            public void onResponse(@NonNull Call<ProductsListByCategory> call, @NonNull Response<ProductsListByCategory> response) {
                Utility.cancelProgress();
                // On a non-200 code or an empty body, only the loading flag changes, and
                // pagesLoaded stays the same, so a later call asks for the same page again.
                if (response.code() == 200 && response.body() != null) {
                    productList.addAll(response.body().getProduct());
                    pagesLoaded += 1;
                    // The total is replaced on every page, so the stop condition follows the
                    // latest count.
                    itemSize = response.body().getPaginationCriteria().getPaginationCriteria().getTotalCount();
                    subCategoryListAdapter.notifyDataSetChanged();
                }
                loading = false;
            }

            @Override
            public void onFailure(@NonNull Call<ProductsListByCategory> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                // Failures show the error message and, like the other outcomes, release the
                // loading flag.
                Utility.alertDialog(activity, t.getMessage(), false);
                loading = false;
            }
        });
    }
}
