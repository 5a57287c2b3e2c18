/*
 * Process-wide state: onCreate stores the instance for getInstance and sets up Firebase from
 * string resources when no Firebase app exists yet. The admin and user tokens live only in memory
 * and start empty, so they are lost when the process ends, and the login state read from
 * getIsLogin is lost with them.
 */
package ac.restaurants.brisket.utility;

import ac.restaurants.brisket.R;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

/**
 * Holds the store tokens and the login state for the running process.
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate runs.
     */
    private static MyApplication instance;
    private String adminToken = "";
    private String userToken = "";

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Skipped when an app is already initialised, because initialising the default Firebase
        // app a second time throws.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId(getString(R.string.google_app_id))
                    .setApiKey(getString(R.string.google_api_key))
                    .setGcmSenderId(getString(R.string.gcm_defaultSenderId))
                    .setProjectId(getString(R.string.project_id))
                    .build());
        }
    }

    public String getAdminToken() {
        return adminToken;
    }

    public void setAdminToken(String adminToken) {
        this.adminToken = adminToken;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * A user is logged in while a user token is held; logout empties the token.
     */
    public boolean getIsLogin() {
        // Reads only the in-memory token, not the IS_LOGEDIN flag that PrefManager stores.
        return !userToken.isEmpty();
    }
}
