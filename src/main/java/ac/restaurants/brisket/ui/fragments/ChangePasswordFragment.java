/*
 * Reads three password fields, checks them locally, and sends the current and new password to
 * ChangePassword with the user token. Only status 200 counts as success. On success the stored
 * login record is updated and a DialogWarning confirms the change. Any other status shows the
 * server's error through MyHelper.errorMessage, and a network failure shows the exception message.
 * activity comes from onAttach and must be both a MainActivity and an AppCompatActivity.
 */
package ac.restaurants.brisket.ui.fragments;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.request.ReqChangePassword;
import ac.restaurants.brisket.model.request.ReqCustomerToken;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.ui.dialog.DialogWarning;
import ac.restaurants.brisket.utility.EditTextCustom;
import ac.restaurants.brisket.utility.MyApplication;
import ac.restaurants.brisket.utility.MyHelper;
import ac.restaurants.brisket.utility.PrefManager;
import ac.restaurants.brisket.utility.Utility;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the customer's password at the store; the stored login credentials follow the new
 * password so the next start still logs in.
 */
public class ChangePasswordFragment extends Fragment {

    private EditTextCustom edtCurrentPassword, edtNewPassword, edtConfirmPassword;
    private Activity activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        edtCurrentPassword = view.findViewById(R.id.edtCurrentPassword);
        edtNewPassword = view.findViewById(R.id.edtNewPassword);
        edtConfirmPassword = view.findViewById(R.id.edtConfirmPassword);
        // The click only starts validation; nothing is sent until the checks in changePassword
        // pass.
        view.findViewById(R.id.btnChangePassword).setOnClickListener(v -> changePassword());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) activity).setCurrentTopFragment("change_password_fragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    private void changePassword() {
        // Texts are taken as typed, without trimming. A field of spaces therefore counts as
        // filled, and leading or trailing spaces become part of the password.
        String currentPassword = edtCurrentPassword.getText().toString();
        String newPassword = edtNewPassword.getText().toString();
        String confirmPassword = edtConfirmPassword.getText().toString();
        // Any empty field stops here with a single message, before the mismatch check is reached.
        if (currentPassword.isEmpty() || newPassword.isEmpty() || confirmPassword.isEmpty()) {
            Utility.displayMessage(activity, activity.getString(R.string.msg_fill_all_fields));
            return;
        }
        // The comparison is exact and case-sensitive. For example, "Secret1" and "secret1" count
        // as a mismatch, and nothing is sent.
        if (!newPassword.equals(confirmPassword)) {
            Utility.displayMessage(activity, activity.getString(R.string.msg_password_mismatch));
            return;
        }
        // The confirmation field is not sent; the request holds only the current and the new
        // password.
        ReqChangePassword reqChangePassword = new ReqChangePassword();
        reqChangePassword.setCurrentPassword(currentPassword);
        reqChangePassword.setNewPassword(newPassword);

        // The progress dialog appears only after validation passes and is cancelled on every
        // outcome.
        Utility.showProgress(activity);
        MyApplication myApp = (MyApplication) activity.getApplicationContext();
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        Call<String> call = apiInterface.ChangePassword(reqChangePassword, new PrefManager().getAppLanguage(activity));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                Utility.cancelProgress();
                // Success is judged by the status code alone; the response body string is not
                // read.
                if (response.code() == 200) {
                    // The stored record is read, only its password is replaced, and it is written
                    // back, so the stored username is left as it was.
                    ReqCustomerToken credentials = new PrefManager().getUsernameAndPasswordLOGIN(activity);
                    credentials.setPassword(newPassword);
                    new PrefManager().setUsernameAndPasswordLOGIN(activity, credentials);
                    // Type 0: OK goes back to the previous screen.
                    new DialogWarning((AppCompatActivity) activity, activity.getString(R.string.msg_password_changed), 0).show();
                } else {
                    Utility.alertDialog(activity, MyHelper.errorMessage(response), false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }
}
