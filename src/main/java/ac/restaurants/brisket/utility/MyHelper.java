package ac.restaurants.brisket.utility;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.request.ReqCustomerToken;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.ui.fragments.HomeFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Language, price text and the customer login.
 */
public class MyHelper {

    /**
     * Applies the language to the default locale and the context's resources.
     */
    public static void setLocale(Context context, String lang) {
        // Locale.setDefault also changes formatting for the whole process. Views that are already
        // inflated keep their text until they are recreated.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * The amount with two decimals and the currency, e.g. "12.50 JOD"; no amount gives "0.00 JOD".
     */
    public static String PriceFormatter(String price, Context context) {
        double amount = 0;
        if (!Utility.isStringNull(price)) {
            // Every character except digits, dots and minus signs is dropped first: "1,234.5"
            // becomes "1234.5", which is then shown as "1234.50". Text with no digits left, or
            // with two dots, makes parseDouble throw.
            amount = Double.parseDouble(price.replaceAll("[^0-9.\\-]", ""));
        }
        // Locale.ENGLISH keeps Latin digits and a dot even while the app runs in Arabic.
        return String.format(Locale.ENGLISH, "%.2f", amount) + " " + context.getString(R.string.currency_label);
    }

    /**
     * Logs the customer in at the store. On success the token and login state are kept, the
     * credentials stored for the next start, and home is shown; otherwise the store's message.
     */
    public static void getUserToken(Activity activity, String username, String password, MyApplication myApp, boolean showProgress) {
        if (showProgress)
            Utility.showProgress(activity);
        ReqCustomerToken reqCustomerToken = new ReqCustomerToken(username, password);
        // The login call is signed with the admin token, not the user's.
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
        Call<String> call = apiInterface.CustomerToken(new PrefManager().getAppLanguage(activity), reqCustomerToken, "application/json");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                Utility.cancelProgress();
                if (response.code() == 200 && response.body() != null) {
                    // The token comes as a JSON string, quotes included.
                    myApp.setUserToken(response.body().replace("\"", ""));
                    // The stored flag and the in-memory token are both set, and both mark the
                    // login.
                    new PrefManager().setIsLogedin(activity, true);
                    new PrefManager().setUsernameAndPasswordLOGIN(activity, reqCustomerToken);
                    if (activity instanceof MainActivity) {
                        // Inside MainActivity, the back stack is cleared and home becomes its only
                        // entry.
                        new FragmentHelper().fragmentRemoveAllThenReplace((MainActivity) activity, new HomeFragment(), "home_fragment");
                    } else {
                        Intent intent = new Intent(activity, MainActivity.class);
                        // From any other activity, MainActivity starts in a fresh task that
                        // replaces the old one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                } else {
                    // A 200 with no body also lands here.
                    Utility.alertDialog(activity, errorMessage(response), false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }

    /**
     * The "message" of the store's JSON error reply, or the HTTP status text.
     */
    public static String errorMessage(Response<?> response) {
        try {
            // If errorBody() is null or is not JSON, the call throws into the catch and the HTTP
            // status text is used instead. The body can be read only once.
            JsonObject error = new Gson().fromJson(response.errorBody().string(), JsonObject.class);
            if (error != null && error.has("message")) {
                return error.get("message").getAsString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response.message();
    }
}
