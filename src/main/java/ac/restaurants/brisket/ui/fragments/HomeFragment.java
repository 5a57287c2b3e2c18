/*
 * Builds the home screen from two independent catalogue requests made with the admin token. One
 * fetches a slider id and then that slider's images into the pager. The other fetches the
 * categories into a two-column grid. Both start from onCreateView, after the views are bound and
 * after MainActivity is asked to run its version check. Only the category request shows the
 * progress dialog, so the slider may fill in before or after that dialog closes.
 */
package ac.restaurants.brisket.ui.fragments;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.response.CategoryList;
import ac.restaurants.brisket.model.response.ImagesSlider;
import ac.restaurants.brisket.model.response.SliderIdResponse;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.ui.adapters.CategoryListAdapter;
import ac.restaurants.brisket.ui.adapters.ImageSliderHomeAdapter;
import ac.restaurants.brisket.utility.MyApplication;
import ac.restaurants.brisket.utility.PrefManager;
import ac.restaurants.brisket.utility.Utility;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home: the store's slider images and the category tiles. Showing it runs MainActivity's version
 * check.
 */
public class HomeFragment extends Fragment {

    /**
     * Set in onAttach; onCreateView reads the application from it, so the fragment must be
     * attached before its view is built.
     */
    Activity activity;
    View mView;
    ViewPager viewPagerSlider;
    RecyclerView recyclerCategory;
    /**
     * Supplies the admin token for all three requests on this screen.
     */
    MyApplication myApp;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        myApp = (MyApplication) activity.getApplicationContext();
        viewPagerSlider = mView.findViewById(R.id.viewPagerSlider);
        recyclerCategory = mView.findViewById(R.id.recyclerCategory);
        // The grid has two tiles per row and scrolls vertically.
        recyclerCategory.setLayoutManager(new GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false));
        recyclerCategory.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the grid does not scroll on its own inside its scrolling
        // parent.
        recyclerCategory.setNestedScrollingEnabled(false);

        ((MainActivity) activity).forceUpdate();
        // The slider chain and the category request run in parallel, and neither waits for the
        // other.
        callGetSliderIDApi();
        callGetCategoriesList();
        return mView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * Done on resume rather than start: MainActivity's back press resumes the uncovered fragment
     * by hand when a screen added over home is closed, and the tiles take taps again.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) activity).setCurrentTopFragment("home_fragment");
        CategoryListAdapter.processClick = true;
    }

    /**
     * First step of the slider: the id the store returns decides which images the second request
     * loads.
     */
    private void callGetSliderIDApi() {
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
        apiInterface.callGetSliderIDApi(new PrefManager().getAppLanguage(activity)).enqueue(new Callback<SliderIdResponse>() {
            @Override
            public void onResponse(@NonNull Call<SliderIdResponse> call, @NonNull Response<SliderIdResponse> response) {
                // A non-200 code or an empty body is dropped silently and the pager stays empty;
                // only a network failure shows a dialog.
                if (response.code() == 200 && response.body() != null) {
                    // The image request is made only once the id is known.
                    getSliderImages(response.body().getSliderId());
                }
            }

            @Override
            public void onFailure(@NonNull Call<SliderIdResponse> call, @NonNull Throwable t) {
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }

    private void getSliderImages(String sliderId) {
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
        apiInterface.GetSliderImages(new PrefManager().getAppLanguage(activity), sliderId).enqueue(new Callback<ArrayList<ImagesSlider>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<ImagesSlider>> call, @NonNull Response<ArrayList<ImagesSlider>> response) {
                // Only the status code is checked here; the adapter receives the list as parsed.
                if (response.code() == 200) {
                    viewPagerSlider.setAdapter(new ImageSliderHomeAdapter(activity, response.body()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<ImagesSlider>> call, @NonNull Throwable t) {
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }

    private void callGetCategoriesList() {
        // This progress dialog covers the category request only, not the slider requests.
        Utility.showProgress(activity);
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
        apiInterface.GetCategoriesList(new PrefManager().getAppLanguage(activity)).enqueue(new Callback<ArrayList<CategoryList>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<CategoryList>> call, @NonNull Response<ArrayList<CategoryList>> response) {
                Utility.cancelProgress();
                if (response.code() == 200) {
                    // The adapter takes an AppCompatActivity, so this cast requires the host to be
                    // one.
                    recyclerCategory.setAdapter(new CategoryListAdapter((AppCompatActivity) activity, response.body()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<CategoryList>> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }
}
