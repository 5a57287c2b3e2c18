/*
 * Shows one category branch as a drill-down: a one-column list of child categories that is swapped
 * in place as the user taps deeper, and, for a category that lists products, a two-column product
 * grid that loads further pages when scrolled to the bottom. Navigation state lives in static
 * fields of Constants shared with other screens: the current level's children, a stack of earlier
 * levels, a stack of header title/image/description maps, the product list, and per-category
 * caches of products and total counts. getArgs builds the first level, and the adapter callbacks
 * push onto the stacks; onBacPressed pops them one level at a time and, once the level stack is
 * empty, pops the fragment itself. The host must be MainActivity, which records the top fragment
 * name and delivers back presses here.
 */
package ac.restaurants.brisket.ui.fragments;

import ac.restaurants.brisket.Interface.NestedCategoryBackPress;
import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.ChildernListModel;
import ac.restaurants.brisket.model.response.CategoryList;
import ac.restaurants.brisket.model.response.ProductsListByCategory;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.ui.activities.fullscreen_activity;
import ac.restaurants.brisket.ui.adapters.NestedCategoryAdapter;
import ac.restaurants.brisket.ui.adapters.SubCategoryListAdapter;
import ac.restaurants.brisket.utility.Constants;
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
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the swipe-refresh listener, which reloads page one of the shown product grid, and as
 * the back handler MainActivity calls, which steps up one level per call.
 */
public class NestedCategoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, NestedCategoryBackPress {

    RecyclerView recyclerNestedCategory;
    ImageView ivHeaderImage;
    /**
     * URL of the header image now shown; the header tap opens it full screen, and every header
     * change updates it.
     */
    String mimagpath = "";
    TextViewCustom subcategory_desc;
    TextViewCustomBold txtTitle;
    NestedScrollView nestedView;
    SwipeRefreshLayout swipe_nested_container;
    /**
     * True once a product page is shown and another may be requested; set false while a page
     * request is in flight or after a failed one, so the scroll listener cannot start a second
     * request.
     */
    private boolean loading = false;
    Activity activity;
    View mView;
    CategoryList categoryLists;
    NestedCategoryAdapter nestedCategoryAdapter;
    SubCategoryListAdapter subCategoryListAdapter;
    GridLayoutManager manager;
    int currentItemCount = 0;
    /**
     * 1-based page number sent to the server; reset to 1 whenever a grid is opened or refreshed
     * and raised by one per scroll-triggered request.
     */
    int currentPageNumber = 1;
    boolean IsLast = false;
    /**
     * Starts true so the scroll listener does nothing before the first page arrives; later
     * recomputed as loaded count equals total count.
     */
    boolean isLastPage = true;
    /**
     * Total number of products the server reports for the current category; pagination stops once
     * Constants.productList reaches it.
     */
    int itemSize = 0;
    /**
     * Category whose products the grid shows; the pagination listener and onRefresh both fetch
     * this id.
     */
    String currentCategoryId="0";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_nested_fragment, container, false);
        // When another fragment than home was on top, recreating this view means returning to it, so the
        // view is rebuilt from the shared navigation stacks instead of from the arguments.
        if (((MainActivity) activity).getCurrentTopFragment() != null && !((MainActivity) activity).getCurrentTopFragment().equalsIgnoreCase("NestedCategoryFragment") && !((MainActivity) activity).getCurrentTopFragment().equalsIgnoreCase("home_fragment")) {
            initView();
            // Rebuilds the list or grid and the header for the level on top of the shared stacks;
            // onBacPressed sees another fragment's name as top here and so restores rather than
            // pops.
            onBacPressed();
        } else {
            // Registers this fragment to receive back presses before building the first level from
            // the arguments.
            MainActivity.setNestedCategoryBackPress(NestedCategoryFragment.this);
            initView();
            getArgs();
            listeners();
        }
        // The notification flag is cleared on every view creation, in both branches.
        new PrefManager().setIsFromNotification(activity, false);
        return mView;
    }

    /**
     * Binds views only; the layout manager and adapters are set later by getArgs or onBacPressed.
     */
    public void initView() {
        recyclerNestedCategory = mView.findViewById(R.id.recyclerNestedCategory);
        // Scrolling is left to nestedView, whose scroll events drive pagination below.
        recyclerNestedCategory.setNestedScrollingEnabled(false);
        txtTitle = mView.findViewById(R.id.txtTitle);
        nestedView = mView.findViewById(R.id.nestedView);
        ivHeaderImage = mView.findViewById(R.id.ivHeaderImage);
        subcategory_desc = mView.findViewById(R.id.subcategory_desc);
        swipe_nested_container = mView.findViewById(R.id.swipe_nested_container);
        swipe_nested_container.setColorSchemeResources(R.color.colorPrimary);
        swipe_nested_container.setOnRefreshListener(this);
        // Pull-to-refresh stays off until a product grid is opened, since onRefresh reloads the
        // products of currentCategoryId.
        swipe_nested_container.setRefreshing(false);
        swipe_nested_container.setEnabled(false);

    }

    /**
     * Called only on the first-level path of onCreateView; the lambda reads mimagpath at tap time,
     * so it opens whichever header is shown then.
     */
    public void listeners() {

        ivHeaderImage.setOnClickListener(view -> {
            Intent i = new Intent(activity, fullscreen_activity.class).putExtra("imagename", mimagpath);
            startActivity(i);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreateView, so during the restore path the top name is still the
        // other fragment's; from here on, onBacPressed treats calls as ordinary back presses.
        if (activity != null) {
            ((MainActivity) activity).setCurrentTopFragment("NestedCategoryFragment");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored as Activity but cast to MainActivity and AppCompatActivity throughout, so any
        // other host throws ClassCastException.
        activity = (Activity) context;
    }


    /**
     * Does nothing unless the arguments hold a serialized CategoryList under category_Lists;
     * otherwise the list gets no adapter.
     */
    public void getArgs() {
        if (getArguments() != null && getArguments().getSerializable("category_Lists") != null) {
            categoryLists = (CategoryList) getArguments().getSerializable("category_Lists");
            // The first level's children become the shared current level, which the adapter shows
            // and the level stack is built from.
            Constants.childernListModels = categoryLists.getChildren_data();

            // Concatenating with "" turns a missing URL into the text "null" rather than null;
            // Glide shows the Utility placeholder drawable while loading and the navigation logo
            // on error.
            Glide.with(activity).load("" + getArguments().getString("Subcategory_thumb_url")).apply(new RequestOptions().error(R.mipmap.navigation_logo)
            ).apply(new RequestOptions().placeholder(Utility.getCircularProgressDrawable(activity))).into(ivHeaderImage);
            mimagpath = "" + getArguments().getString("Subcategory_thumb_url");
            if (getArguments().getString("Subcategory_title") != null)
                txtTitle.setText(getArguments().getString("Subcategory_title"));
            // The description view is hidden when the argument is missing or empty; otherwise it
            // is rendered from HTML, in compact mode on API 24 and later.
            if (getArguments() != null
                    & getArguments().getString("SUBCATEGORY_DESC") != null
                    & subcategory_desc != null && getArguments() != null) {
                if (!getArguments().getString("SUBCATEGORY_DESC").equalsIgnoreCase("")) {
                    subcategory_desc.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        subcategory_desc.setText(Html.fromHtml(getArguments().getString("SUBCATEGORY_DESC"), Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        subcategory_desc.setText(Html.fromHtml(getArguments().getString("SUBCATEGORY_DESC")));
                    }
                } else {
                    subcategory_desc.setVisibility(View.GONE);
                }
            } else {
                subcategory_desc.setVisibility(View.GONE);
            }
            // The first header is pushed with no matching entry on Constants.lists, so the header
            // stack stays one entry longer than the level stack; each later step pushes one of
            // each and onBacPressed pops one of each. The description is stored as rendered text,
            // not HTML.
            HashMap<String, String> map = new HashMap<>();
            map.put("Header", txtTitle.getText().toString());
            map.put("Image", getArguments().getString("Subcategory_thumb_url"));
            map.put("catDesc", subcategory_desc.getText().toString());
            Constants.headerImageMap.add(map);
            // Category levels use a one-column grid; product grids switch to two columns.
            manager = new GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false);
            recyclerNestedCategory.setLayoutManager(manager);
            recyclerNestedCategory.setItemAnimator(new DefaultItemAnimator());
            recyclerNestedCategory.setNestedScrollingEnabled(false);

            // onclickCallback opens the tapped entry's children in the same list; onProductListApi
            // opens a product grid for a category id.
            nestedCategoryAdapter = new NestedCategoryAdapter(activity, Constants.childernListModels, new NestedCategoryAdapter.OnclickCallback() {
                @Override
                public void onclickCallback(int pos, List<ChildernListModel> childernListModels, String imagePath, String title, String catDesc) {

                    // The current level is pushed before being replaced, so onBacPressed can pop
                    // back to it. Example: with level A shown and child list B tapped, lists
                    // becomes [A], the current level B, and headers [hA, hB].
                    Constants.lists.add(Constants.childernListModels);
                    swipe_nested_container.setRefreshing(false);
                    swipe_nested_container.setEnabled(false);
                    Constants.childernListModels = childernListModels;
                    if ((catDesc != null & subcategory_desc != null) && !catDesc.equalsIgnoreCase("")) {
                        subcategory_desc.setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            subcategory_desc.setText(Html.fromHtml(catDesc, Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            subcategory_desc.setText(Html.fromHtml(catDesc));
                        }
                    } else {
                        subcategory_desc.setVisibility(View.GONE);
                    }
                    Glide.with(activity).load(imagePath).apply(new RequestOptions().error(R.mipmap.navigation_logo)
                    ).apply(new RequestOptions().placeholder(Utility.getCircularProgressDrawable(activity))).into(ivHeaderImage);
                    mimagpath = imagePath;
                    txtTitle.setText(title);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Header", title);
                    map.put("Image", imagePath);
                    map.put("catDesc", catDesc);
                    Constants.headerImageMap.add(map);

                    // The same adapter is refreshed with the new children; no new adapter is
                    // created for a category step.
                    nestedCategoryAdapter.refresh(Constants.childernListModels);
                }

                @Override
                public void onProductListApi(int i, String categoryId, String mimagepath, String mname, ChildernListModel childernListModels, String catDesc) {
                    // Page and product list are reset so the new category starts from page 1; this
                    // is the only place pull-to-refresh is switched on.
                    currentPageNumber = 1;
                    swipe_nested_container.setEnabled(true);
                    if ((catDesc != null & subcategory_desc != null) && !catDesc.equalsIgnoreCase("")) {
                        subcategory_desc.setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            subcategory_desc.setText(Html.fromHtml(catDesc, Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            subcategory_desc.setText(Html.fromHtml(catDesc));
                        }
                    } else {
                        subcategory_desc.setVisibility(View.GONE);
                    }
                    Constants.productList = new ArrayList<>();
                    itemSize = 0;
                    currentCategoryId = categoryId;
                    // The current level is pushed without replacing Constants.childernListModels,
                    // so the top of the level stack is the same object as the current level;
                    // onBacPressed uses that identity to tell a product grid from a category list.
                    Constants.lists.add(Constants.childernListModels);
                    ArrayList<ChildernListModel> lists = new ArrayList<>();
                    // An empty adapter clears the category rows while products load.
                    nestedCategoryAdapter = new NestedCategoryAdapter(activity, lists);
                    recyclerNestedCategory.setAdapter(nestedCategoryAdapter);
                    Glide.with(activity).load(mimagepath).apply(new RequestOptions().error(R.mipmap.navigation_logo)
                    ).apply(new RequestOptions().placeholder(Utility.getCircularProgressDrawable(activity))).into(ivHeaderImage);
                    mimagpath = mimagepath;
                    txtTitle.setText(mname);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Header", mname);
                    map.put("Image", mimagepath);
                    map.put("catDesc", catDesc);
                    Constants.headerImageMap.add(map);
                    boolean flag = false;
                    // Reuse cached products for this category, otherwise fetch them
                    for (Map.Entry entry : Constants.categoryHashMap.entrySet()) {
                        if (categoryId.equalsIgnoreCase(entry.getKey().toString())) {
                            try {
                                loading = true;
                                // Unboxing a missing total count throws, which lands in the catch
                                // and fetches the products from the server instead.
                                NestedCategoryFragment.this.itemSize = Constants.ITEM_SIZE.get(entry.getKey());
                                // Cached items are copied into the fresh product list, so later
                                // pages are appended to this new list rather than to the cached
                                // one.
                                Constants.productList.addAll((Collection) entry.getValue());
                                loading = true;
                                // Example: 60 cached products with a total of 60 give isLastPage
                                // true, so the scroll listener never requests more.
                                isLastPage = Constants.productList.size() == itemSize;
                                manager = new GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false);
                                recyclerNestedCategory.setLayoutManager(manager);
                                recyclerNestedCategory.setItemAnimator(new DefaultItemAnimator());
                                subCategoryListAdapter = new SubCategoryListAdapter((AppCompatActivity) activity, Constants.productList);
                                recyclerNestedCategory.setAdapter(new SubCategoryListAdapter((AppCompatActivity) activity, Constants.productList));
                                recyclerNestedCategory.setNestedScrollingEnabled(false);
                            } catch (Exception e) {
                                Utility.showProgress(activity);
                                getProductsListByCategory(categoryId);
                                e.printStackTrace();
                            }

                            // flag marks a cache hit, including one whose copy failed and fell
                            // back to a fetch, so the fetch below runs only on a miss.
                            flag = true;
                        }
                    }
                    if (!flag) {
                        Utility.showProgress(activity);
                        getProductsListByCategory(categoryId);
                    }
                    recyclerNestedCategory.setNestedScrollingEnabled(false);
                    // Load the next page once the scroll view reaches its bottom
                    nestedView.getViewTreeObserver().addOnScrollChangedListener(() -> {
                        if (loading && !isLastPage && Constants.productList.size() < itemSize) {
                            // Zero only when scrolled fully to the bottom: e.g. a last child
                            // bottom of 2400, height 1800 and scrollY 600 give 2400 - (1800 + 600)
                            // = 0.
                            if ((nestedView.getChildAt(nestedView.getChildCount() - 1).getBottom() - (nestedView.getHeight() + nestedView.getScrollY())) == 0) {
                                int totalItemCount = manager.getItemCount();
                                int lastVisible = manager.findLastVisibleItemPosition();
                                // Example: 26 items with last visible position 25 give 25 + 1 >=
                                // 26, so the next page is requested. manager is read from the
                                // field, which each loaded page replaces, so the newest layout
                                // manager is used.
                                boolean endHasBeenReached = lastVisible + 1 >= totalItemCount;
                                IsLast = totalItemCount > 0 && endHasBeenReached;
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerNestedCategory.getLayoutParams();
                                int visibleItemCount = manager.getChildCount();
                                int pastVisiblesItems = manager.findFirstVisibleItemPosition();
                                if (endHasBeenReached) {
                                    // Cleared before the request so further scroll events start no
                                    // other; onResponse sets it true again on success.
                                    loading = false;
                                    Log.d("pagination", "onScrolled: api called");
                                    currentPageNumber += 1;
                                    Utility.showProgress(activity);
                                    getProductsListByCategory(currentCategoryId);
                                }
                            }
                        }
                    });
                }
            });
            // Set after the callbacks are built; until this line the RecyclerView has only its
            // layout manager.
            recyclerNestedCategory.setAdapter(nestedCategoryAdapter);
        }
    }

    /**
     * Asynchronously requests page currentPageNumber, read at call time, with page size 26 and the
     * saved app language; the callbacks later update the shared product list, the caches and the
     * grid.
     */
    private void getProductsListByCategory(String categoryId) {
        ApiClient.createService(ApiInterface.class, "YOUR_API_TOKEN").GetProductsListByCategory(new PrefManager().getAppLanguage(activity), categoryId, currentPageNumber, 26).enqueue(new Callback<ProductsListByCategory>() {
            @Override
            public void onResponse(@NonNull Call<ProductsListByCategory> call, @NonNull Response<ProductsListByCategory> response) {
                Log.d("onResponse", response.code() + "");
                // Only HTTP 200 is handled; any other code just dismisses the progress and leaves
                // loading unchanged, so after a scroll-triggered page it stays false and no
                // further page is requested until a later request succeeds.
                if (response.code() == 200) {
                    // New items are appended, so page 2 follows page 1; callers that want a fresh
                    // grid replace Constants.productList before calling.
                    Constants.productList.addAll(response.body().getProduct());
                    loading = true;
                    // Example with a total of 60 and page size 26: pages 1, 2 and 3 bring the list
                    // to 26, 52 and 60, and only the third sets isLastPage.
                    itemSize = response.body().getPaginationCriteria().getPaginationCriteria().getTotalCount();
                    isLastPage = Constants.productList.size() == itemSize;
                    // The cache keeps the live list object, with the total stored beside it; a
                    // later opening of this category reads both instead of fetching.
                    Constants.categoryHashMap.put(categoryId, Constants.productList);
                    Constants.ITEM_SIZE.put(categoryId, response.body().getPaginationCriteria().getPaginationCriteria().getTotalCount());
                    // Layout manager and adapter are rebuilt for every page, so the grid is
                    // redrawn from the whole list.
                    manager = new GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false);
                    recyclerNestedCategory.setLayoutManager(manager);
                    recyclerNestedCategory.setItemAnimator(new DefaultItemAnimator());
                    subCategoryListAdapter = new SubCategoryListAdapter((AppCompatActivity) activity, Constants.productList);
                    recyclerNestedCategory.setAdapter(new SubCategoryListAdapter((AppCompatActivity) activity, Constants.productList));
                    recyclerNestedCategory.setNestedScrollingEnabled(false);

                }
                // Progress is dismissed on every response, matching the showProgress done before
                // each call.
                Utility.cancelProgress();

            }

            @Override
            public void onFailure(@NonNull Call<ProductsListByCategory> call, @NonNull Throwable t) {

                Log.d("onFailure", String.valueOf(t.getMessage()));
                // With a network the general error dialog is shown; without one, a no-internet
                // dialog with an empty action.
                if (Utility.isNetworkAvailable(activity)) {
                    Utility.alertDialog(activity, activity.getString(R.string.general_error), false);
                } else {
                    Utility.nointernetAlertDialog(activity, activity.getString(R.string.no_internet), false, () -> {
                    });
                }
                Utility.cancelProgress();
                // Stops pagination until a later request succeeds.
                loading = false;
            }
        });
    }

    /**
     * Steps up one level using the shared stacks. onCreateView also calls it, while another
     * fragment's name is still recorded as top, to rebuild this view after that fragment closes;
     * then it shows the level on top instead of popping.
     */
    @Override
    public void onBacPressed() {
        // The description is cleared first; the restored header sets or hides it, and if no header
        // is restored it stays visible and empty.
        subcategory_desc.setVisibility(View.VISIBLE);
        subcategory_desc.setText("");
        // False when MainActivity calls this as a back press, since onStart has recorded this
        // fragment as top; true on the onCreateView restore path.
        boolean returning = !((MainActivity) activity).getCurrentTopFragment().equalsIgnoreCase("NestedCategoryFragment");
        // A product grid keeps the level it was opened from on top of the level stack.
        boolean productGrid = Constants.lists.size() >= 1 && Constants.lists.get(Constants.lists.size() - 1) == Constants.childernListModels;
        if (returning && !productGrid) {
            // Returning to a level: it is pushed again with its header, so that the restore below
            // shows this level and not the one above it.
            Constants.lists.add(Constants.childernListModels);
            // Example: lists [A], current B and headers [hA, hB] become lists [A, B] and headers
            // [hA, hB, hB]; the pop below then makes B current, leaves lists [A] and headers [hA,
            // hB], and shows hB.
            Constants.headerImageMap.add(Constants.headerImageMap.get(Constants.headerImageMap.size() - 1));
        }
        // An empty level stack means the first level is shown, so the back press leaves the
        // fragment instead.
        if (Constants.lists.size() >= 1) {
            HashMap<String, String> map = null;
            // Pull-to-refresh is switched off here in both branches, the rebuilt grid included.
            swipe_nested_container.setEnabled(false);
            // When returning from a fragment opened on top of a product grid, the grid is rebuilt
            // and the newest header is shown without popping any stack.
            if (returning && productGrid) {
                manager = new GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false);
                recyclerNestedCategory.setLayoutManager(manager);
                recyclerNestedCategory.setItemAnimator(new DefaultItemAnimator());
                recyclerNestedCategory.setAdapter(new SubCategoryListAdapter((AppCompatActivity) activity, Constants.productList));
                recyclerNestedCategory.setNestedScrollingEnabled(false);
                if (Constants.headerImageMap.size() >= 1) {
                    map = Constants.headerImageMap.get(Constants.headerImageMap.size() - 1);
                }
            } else {
                // Pops the previous level into the current one. Example from a grid: lists [A, B],
                // current B and headers [hA, hB, hP] become lists [A], current B and headers [hA,
                // hB], with hB shown.
                Constants.childernListModels = Constants.lists.get(Constants.lists.size() - 1);
                Constants.lists.remove(Constants.lists.size() - 1);
                // With a single header nothing is removed and map stays null, so the header views
                // keep their content apart from the cleared description.
                if (Constants.headerImageMap.size() >= 2) {
                    map = Constants.headerImageMap.get(Constants.headerImageMap.size() - 2);
                    Constants.headerImageMap.remove(Constants.headerImageMap.size() - 1);
                }

                // Back to the one-column layout used for category levels.
                manager = new GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false);
                recyclerNestedCategory.setLayoutManager(manager);

                recyclerNestedCategory.setItemAnimator(new DefaultItemAnimator());
                recyclerNestedCategory.setNestedScrollingEnabled(false);
                // The rebuilt adapter needs the same two callbacks as in getArgs, since the
                // restored level can again open children or a product grid.
                nestedCategoryAdapter = new NestedCategoryAdapter(activity, Constants.childernListModels, new NestedCategoryAdapter.OnclickCallback() {
                    @Override
                    public void onclickCallback(int pos, List<ChildernListModel> childernListModels, String imagePath, String title, String catDesc) {
                        Constants.lists.add(Constants.childernListModels);
                        swipe_nested_container.setRefreshing(false);
                        swipe_nested_container.setEnabled(false);
                        Constants.childernListModels = childernListModels;
                        if ((catDesc != null & subcategory_desc != null) && !catDesc.equalsIgnoreCase("")) {
                            subcategory_desc.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                subcategory_desc.setText(Html.fromHtml(catDesc, Html.FROM_HTML_MODE_COMPACT));
                            } else {
                                subcategory_desc.setText(Html.fromHtml(catDesc));
                            }
                        } else {
                            subcategory_desc.setVisibility(View.GONE);
                        }
                        Glide.with(activity).load(imagePath).apply(new RequestOptions().error(R.mipmap.navigation_logo)
                        ).apply(new RequestOptions().placeholder(Utility.getCircularProgressDrawable(activity))).into(ivHeaderImage);
                        mimagpath = imagePath;
                        txtTitle.setText(title);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("Header", title);
                        map.put("Image", imagePath);
                        map.put("catDesc", catDesc);
                        Constants.headerImageMap.add(map);
                        nestedCategoryAdapter.refresh(Constants.childernListModels);
                    }

                    @Override
                    public void onProductListApi(int i, String categoryId, String mimagepath, String mname, ChildernListModel childernListModels, String catDesc) {
                        currentPageNumber = 1;
                        Constants.productList = new ArrayList<>();
                        swipe_nested_container.setEnabled(true);
                        if ((catDesc != null & subcategory_desc != null) && !catDesc.equalsIgnoreCase("")) {
                            subcategory_desc.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                subcategory_desc.setText(Html.fromHtml(catDesc, Html.FROM_HTML_MODE_COMPACT));
                            } else {
                                subcategory_desc.setText(Html.fromHtml(catDesc));
                            }
                        } else {
                            subcategory_desc.setVisibility(View.GONE);
                        }

                        // As in getArgs, the level is pushed unchanged so a later back press
                        // recognises the grid by identity.
                        Constants.lists.add(Constants.childernListModels);
                        currentCategoryId = categoryId;
                        ArrayList<ChildernListModel> lists = new ArrayList<>();
                        nestedCategoryAdapter = new NestedCategoryAdapter(activity, lists);
                        recyclerNestedCategory.setAdapter(nestedCategoryAdapter);
                        Glide.with(activity).load(mimagepath).apply(new RequestOptions().error(R.mipmap.navigation_logo)
                        ).apply(new RequestOptions().placeholder(Utility.getCircularProgressDrawable(activity))).into(ivHeaderImage);
                        mimagpath = mimagepath;
                        txtTitle.setText(mname);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("Header", mname);
                        map.put("Image", mimagepath);
                        map.put("catDesc", catDesc);
                        Constants.headerImageMap.add(map);
                        boolean flag = false;
                        // Cache lookup as in getArgs: a hit copies the cached products, while a
                        // miss or a missing total fetches page 1.
                        for (Map.Entry entry1 : Constants.categoryHashMap.entrySet()) {
                            if (categoryId.equalsIgnoreCase(entry1.getKey().toString())) {
                                try {
                                    loading = true;
                                    NestedCategoryFragment.this.itemSize = Constants.ITEM_SIZE.get(entry1.getKey());
                                    Constants.productList.addAll((Collection) entry1.getValue());
                                    loading = true;
                                    isLastPage = Constants.productList.size() == itemSize;
                                    manager = new GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false);
                                    recyclerNestedCategory.setLayoutManager(manager);
                                    recyclerNestedCategory.setItemAnimator(new DefaultItemAnimator());
                                    subCategoryListAdapter = new SubCategoryListAdapter((AppCompatActivity) activity, Constants.productList);
                                    recyclerNestedCategory.setAdapter(new SubCategoryListAdapter((AppCompatActivity) activity, Constants.productList));
                                    recyclerNestedCategory.setNestedScrollingEnabled(false);
                                } catch (Exception e) {
                                    Utility.showProgress(activity);
                                    getProductsListByCategory(categoryId);
                                    e.printStackTrace();
                                }
                                flag = true;
                            }
                        }
                        if (!flag) {
                            Utility.showProgress(activity);
                            getProductsListByCategory(categoryId);
                        }
                        recyclerNestedCategory.setNestedScrollingEnabled(false);
                        // Same bottom-of-scroll pagination as in getArgs, with extra debug
                        // logging.
                        nestedView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                            @Override
                            public void onScrollChanged() {
                                if (loading && !isLastPage && Constants.productList.size() < itemSize) {
                                    if ((nestedView.getChildAt(nestedView.getChildCount() - 1).getBottom() - (nestedView.getHeight() + nestedView.getScrollY())) == 0) {
                                        int totalItemCount = manager.getItemCount();
                                        int lastVisible = manager.findLastVisibleItemPosition();
                                        boolean endHasBeenReached = lastVisible + 1 >= totalItemCount;
                                        IsLast = totalItemCount > 0 && endHasBeenReached;
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerNestedCategory.getLayoutParams();
                                        int visibleItemCount = manager.getChildCount();
                                        int pastVisiblesItems = manager.findFirstVisibleItemPosition();

                                        Log.d("ScrollDebug", "onScrolled: totalItemCount" + totalItemCount);
                                        Log.d("ScrollDebug", "onScrolled:lastVisible " + lastVisible);
                                        Log.d("ScrollDebug", "onScrolled:pastVisiblesItems " + pastVisiblesItems);
                                        Log.d("ScrollDebug", "onScrolled:IsLast " + IsLast);
                                        Log.d("ScrollDebug", "onScrolled:endHasBeenReached " + endHasBeenReached);
                                        if (endHasBeenReached) {
                                            loading = false;
                                            Log.d("pagination", "onScrolled: api called");
                                            currentPageNumber += 1;
                                            Utility.showProgress(activity);
                                            getProductsListByCategory(currentCategoryId);
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
                recyclerNestedCategory.setAdapter(nestedCategoryAdapter);
            }

            // Applies the chosen header; each key is matched on its own, so the map's iteration
            // order does not matter.
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    if (entry.getKey().toString().equalsIgnoreCase("Image")) {
                        Glide.with(activity).load(entry.getValue()).apply(new RequestOptions().error(R.mipmap.navigation_logo)
                        ).apply(new RequestOptions().placeholder(Utility.getCircularProgressDrawable(activity))).into(ivHeaderImage);
                        // Keeps the full-screen image in step with the restored header.
                        mimagpath = entry.getValue();
                    }
                    if (entry.getKey().toString().equalsIgnoreCase("Header")) {
                        txtTitle.setText(entry.getValue());
                    }
                    if (entry.getKey().toString().equalsIgnoreCase("catDesc")) {
                        // A missing or empty description hides the view.
                        if (entry.getValue() != null && !entry.getValue().equalsIgnoreCase("")) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                subcategory_desc.setText(Html.fromHtml(entry.getValue().toString(), Html.FROM_HTML_MODE_COMPACT));
                            } else {
                                subcategory_desc.setText(Html.fromHtml(entry.getValue().toString()));
                            }
                            subcategory_desc.setVisibility(View.VISIBLE);
                        } else {
                            subcategory_desc.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {
            // Leaving the first level pops this fragment and resets the level and header stacks so
            // the next opening starts empty; the product list and the category caches are kept.
            getActivity().getSupportFragmentManager().popBackStack();
            Constants.childernListModels = new ArrayList<>();
            Constants.lists = new ArrayList<>();
            Constants.headerImageMap = new ArrayList<>();
        }

    }

    /**
     * Reloads page 1 of currentCategoryId into a fresh list; on success the response replaces the
     * cached entry for that id with the new list.
     */
    @Override
    public void onRefresh() {
        currentPageNumber = 1;
        Constants.productList = new ArrayList<>();
        Utility.showProgress(activity);
        getProductsListByCategory(currentCategoryId);
        // The swipe spinner stops at once; the progress dialog shown above covers the load.
        swipe_nested_container.setRefreshing(false);
    }
}
