package ac.restaurants.brisket;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import ac.restaurants.brisket.model.request.ReqCustomerToken;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.ui.activities.SplashActivity;
import ac.restaurants.brisket.ui.adapters.PickupAdapter;
import ac.restaurants.brisket.ui.fragments.CartFragment;
import ac.restaurants.brisket.ui.fragments.DeliveryFragment;
import ac.restaurants.brisket.ui.fragments.ProductDetailFragment;
import ac.restaurants.brisket.ui.fragments.PurchaseFragment;
import ac.restaurants.brisket.utility.Constants;
import ac.restaurants.brisket.utility.MyApplication;
import ac.restaurants.brisket.utility.PrefManager;
import ac.restaurants.brisket.utility.Utility;
import store.StoreServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the store stand-in for a test and drives the app from its launcher, as a user starts it. */
public final class TestStore {
    public static StoreServer server;

    private TestStore() {
    }

    public static void start() throws Exception {
        server = new StoreServer(8765);
        server.start();
        MainActivity.counter = 0;
        MainActivity.count = 0;
        MainActivity.countmain = 0;
        MainActivity.nestedCategoryBackPress = null;
        Constants.childernListModels = new ArrayList<>();
        Constants.lists = new ArrayList<>();
        Constants.headerImageMap = new ArrayList<>();
        Constants.productList = new ArrayList<>();
        Constants.categoryHashMap = new HashMap<>();
        Constants.ITEM_SIZE = new HashMap<>();
        Constants.IMAGES = new ArrayList<>();
        Constants.sku = null;
        CartFragment.isDeliveryTimeVisible = false;
        CartFragment.minimumOrder = "0";
        CartFragment.isfromcart = 0;
        ProductDetailFragment.mFirstItemOnCart = true;
        DeliveryFragment.count = 1;
        DeliveryFragment.countalert = 1;
        DeliveryFragment.count_next = 0;
        DeliveryFragment.countryCode = "";
        DeliveryFragment.isCOD = DeliveryFragment.isVisa = DeliveryFragment.isMaster = false;
        PickupAdapter.address = "";
        PickupAdapter.pickupid = "";
        PurchaseFragment.checkoutId = "";
        PurchaseFragment.cardType = "";
    }

    public static void stop() {
        // a progress left open by a screen still loading would be dismissed in the next test
        Utility.cancelProgress();
        if (server != null) server.stop();
        // The next test's application initialises its own FirebaseApp.
        FirebaseApp.clearInstancesForTest();
    }

    /** Polls the main looper until cond holds; fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The launcher activity as the app starts it, followed to MainActivity with home shown. */
    public static MainActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        waitFor("splash to open the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor("home", () -> "home_fragment".equals(main.getCurrentTopFragment()));
        return main;
    }

    /** As launch(), after storing a login the way the login screen does. */
    public static MainActivity launchLoggedIn(String email, String password) {
        PrefManager prefManager = new PrefManager();
        prefManager.setIsLogedin(RuntimeEnvironment.getApplication(), true);
        prefManager.setUsernameAndPasswordLOGIN(RuntimeEnvironment.getApplication(), new ReqCustomerToken(email, password));
        MainActivity main = launch();
        waitFor("login", () -> MyApplication.getInstance().getIsLogin());
        return main;
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
