/*
 * Three calls run one after another, each started from the previous one's success branch: admin
 * token, then the one-shot data, then the store phone. The second and third send the admin token
 * kept in MyApplication, so they cannot start before the first succeeds.
 */
package ac.restaurants.brisket.ui.activities;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.OneShop.OneShotModel;
import ac.restaurants.brisket.model.request.ReqCustomerToken;
import ac.restaurants.brisket.model.response.StorePhoneResponse;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.ui.dialog.DialogWarning;
import ac.restaurants.brisket.utility.MyApplication;
import ac.restaurants.brisket.utility.PrefManager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: gets the admin token, stores the one-shot response and the store phone that the
 * other screens read from preferences, then opens MainActivity. Any failure offers a restart.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Holds the admin token between the chained calls.
     */
    MyApplication myApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        myApp = (MyApplication) getApplicationContext();
        // Starts the chain; nothing else moves the screen on.
        callAdminTokenApi();
    }

    private void callAdminTokenApi() {
        // Credentials come from string resources, not from user input.
        ReqCustomerToken reqCustomerToken = new ReqCustomerToken(getString(R.string.admin_username),
                getString(R.string.admin_password));
        // Empty token, so ApiClient adds no Authorization header to this request.
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, "");
        Call<String> call = apiInterface.AdminToken(new PrefManager().getAppLanguage(this), reqCustomerToken,
                "application/json");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // isSuccessful covers any 2xx code; the body is the raw token text read by the
                // scalars converter.
                if (response.isSuccessful() && response.body() != null) {
                    myApp.setAdminToken(response.body());
                    // Only now is the token set, so the next calls can send it.
                    callOneShotApi();
                } else {
                    showTryAgain(response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                showTryAgain(t.getMessage());
            }
        });
    }

    private void callOneShotApi() {
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
        Call<OneShotModel> call = apiInterface.callget_oneshotapi(new PrefManager().getAppLanguage(this), null);
        call.enqueue(new Callback<OneShotModel>() {
            @Override
            public void onResponse(@NonNull Call<OneShotModel> call, @NonNull Response<OneShotModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Saved before moving on, so the screens opened later can read it from
                    // preferences.
                    new PrefManager().setOneSlotResponse(SplashActivity.this, response.body());
                    callGetStorePhoneApi();
                } else {
                    showTryAgain(response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<OneShotModel> call, @NonNull Throwable t) {
                showTryAgain(t.getMessage());
            }
        });
    }

    private void callGetStorePhoneApi() {
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
        Call<ArrayList<StorePhoneResponse>> call = apiInterface.callGetStorePhoneApi(new PrefManager().getAppLanguage(this));
        call.enqueue(new Callback<ArrayList<StorePhoneResponse>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<StorePhoneResponse>> call,
                                   @NonNull Response<ArrayList<StorePhoneResponse>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // An empty list is not a failure: no phone is saved and the app still opens.
                    if (!response.body().isEmpty()) {
                        // Only the first entry's phone is kept; a list of two stores saves the
                        // first one's number.
                        new PrefManager().setStorePhone(SplashActivity.this, response.body().get(0).getPhone());
                    }
                    openMainActivity();
                } else {
                    showTryAgain(response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<StorePhoneResponse>> call, @NonNull Throwable t) {
                showTryAgain(t.getMessage());
            }
        });
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // Tags the intent as started from this screen.
        intent.putExtra("FROM_SPASLH", true);
        startActivity(intent);
        // Finished so going back from MainActivity does not return to the splash.
        finish();
    }

    private void showTryAgain(String message) {
        // Shared by all three steps; the message is the HTTP reason phrase or the exception text.
        new DialogWarning(this, message, 10, false).show();
    }
}
