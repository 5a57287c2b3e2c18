/*
 * Lists the store locations, fetched with the admin token and the app language. Before the
 * request, getArgs reads the arguments to set the title and to decide whether rows can be chosen.
 * That flag is passed to PickupAdapter, which handles the choosing. A non-200 code, a missing body
 * or an empty list shows the no-locations text, and a network failure shows the error message.
 */
package ac.restaurants.brisket.ui.fragments;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.response.StoreLocationsModel;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.ui.adapters.PickupAdapter;
import ac.restaurants.brisket.utility.MyApplication;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The restaurant's store locations. Opened from the delivery screen ("WhichOption" 0 pick up,
 * 1 dine in) a location is chosen there; opened from the drawer ("WhichScreen" 1) it is a list only.
 */
public class PicupLocationscreen extends Fragment {

    Activity activity;
    View mView;
    RecyclerView recyclerPickup;
    TextViewCustomBold txtPickupTitle;
    TextViewCustom txtNoLocations;
    /**
     * Becomes true only when the arguments carry "WhichOption"; it stays false when there are no
     * arguments or the key is absent.
     */
    private boolean isSelectable = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_picup_locationscreen, container, false);
        recyclerPickup = mView.findViewById(R.id.recyclerPickup);
        recyclerPickup.setLayoutManager(new LinearLayoutManager(activity));
        txtPickupTitle = mView.findViewById(R.id.txtPickupTitle);
        txtNoLocations = mView.findViewById(R.id.txtNoLocations);
        // Must run after the title view is bound and before the request, because the adapter built
        // in the callback reads isSelectable.
        getArgs();
        callGetStoredLocations();
        return mView;
    }

    private void getArgs() {
        // The presence of the key, not its value, is what makes the list selectable.
        if (getArguments() != null && getArguments().containsKey("WhichOption")) {
            isSelectable = true;
            // Any value other than 1, not only 0, gets the pick-up title.
            if (getArguments().getInt("WhichOption") == 1) {
                txtPickupTitle.setText(getString(R.string.lbl_choose_dine_in_location));
            } else {
                txtPickupTitle.setText(getString(R.string.lbl_choose_pickup_location));
            }
        } else {
            // No arguments, or arguments without the key, give the plain list title and a list
            // that cannot be chosen from.
            txtPickupTitle.setText(getString(R.string.lbl_our_locations));
        }
    }

    private void callGetStoredLocations() {
        Utility.showProgress(activity);
        MyApplication myApp = (MyApplication) activity.getApplicationContext();
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
        apiInterface.getStoredLocations(new PrefManager().getAppLanguage(activity)).enqueue(new Callback<ArrayList<StoreLocationsModel>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<StoreLocationsModel>> call, @NonNull Response<ArrayList<StoreLocationsModel>> response) {
                Utility.cancelProgress();
                // Three cases end in the empty text: a non-200 code, a null body or an empty list.
                // None of them shows a dialog.
                if (response.code() == 200 && response.body() != null && !response.body().isEmpty()) {
                    txtNoLocations.setVisibility(View.GONE);
                    // isSelectable is read when the answer arrives; getArgs has already set it by
                    // then.
                    recyclerPickup.setAdapter(new PickupAdapter(activity, response.body(), isSelectable));
                } else {
                    txtNoLocations.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<StoreLocationsModel>> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) activity).setCurrentTopFragment("pickup_location_fragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }
}
