/*
 * Fetches the logged-in customer's details with the user token and fills four text views when the
 * answer arrives. The views are bound in onCreateView before the request is sent. The phone is not
 * a direct field: it comes from the custom attribute whose code reads customer_number in any
 * letter case. A non-200 code or a missing body shows the general error, and a network failure
 * shows the exception message.
 */
package ac.restaurants.brisket.ui.fragments;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.response.CustomAttribute;
import ac.restaurants.brisket.model.response.ProfileInfo;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.utility.MyApplication;
import ac.restaurants.brisket.utility.PrefManager;
import ac.restaurants.brisket.utility.TextViewCustomBold;
import ac.restaurants.brisket.utility.Utility;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The logged-in customer's first name, last name, email and phone, as the store has them.
 */
public class MyProfileFragment extends Fragment {

    private TextViewCustomBold txtFirstName, txtLastName, txtEmail, txtPhone;
    /**
     * Set in onAttach; it supplies the context, the strings and the cast to MainActivity.
     */
    private Activity activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        txtFirstName = view.findViewById(R.id.txtFirstName);
        txtLastName = view.findViewById(R.id.txtLastName);
        txtEmail = view.findViewById(R.id.txtEmail);
        txtPhone = view.findViewById(R.id.txtPhone);
        callGetCustomerInfo();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) activity).setCurrentTopFragment("my_profile_fragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    private void callGetCustomerInfo() {
        Utility.showProgress(activity);
        // The application object holds the logged-in customer's token used below.
        MyApplication myApp = (MyApplication) activity.getApplicationContext();
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        Call<ProfileInfo> call = apiInterface.GetCustomerInfo(new PrefManager().getAppLanguage(activity));
        call.enqueue(new Callback<ProfileInfo>() {
            @Override
            public void onResponse(@NonNull Call<ProfileInfo> call, @NonNull Response<ProfileInfo> response) {
                // The progress dialog is closed before either branch runs.
                Utility.cancelProgress();
                ProfileInfo profileInfo = response.body();
                if (response.code() == 200 && profileInfo != null) {
                    txtFirstName.setText(profileInfo.getFirstname());
                    txtLastName.setText(profileInfo.getLastname());
                    txtEmail.setText(profileInfo.getEmail());
                    // When there are no custom attributes, the phone view keeps the text it has
                    // from the layout.
                    if (profileInfo.getCustomAttributes() != null) {
                        for (CustomAttribute customAttribute : profileInfo.getCustomAttributes()) {
                            // The attribute code is lower-cased, so CUSTOMER_NUMBER also matches;
                            // if several attributes match, the last one's value is the one shown.
                            if (customAttribute.getAttributeCode().toLowerCase().equals("customer_number")) {
                                txtPhone.setText(customAttribute.getValue());
                            }
                        }
                    }
                } else {
                    // A non-200 code and a null body both lead here, and the fields keep their
                    // layout text.
                    Utility.alertDialog(activity, activity.getString(R.string.general_error), false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProfileInfo> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }
}
