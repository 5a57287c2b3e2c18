package ac.restaurants.brisket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import ac.restaurants.brisket.model.request.ReqAddToCustomerCart;
import ac.restaurants.brisket.model.request.ReqCustomerToken;
import ac.restaurants.brisket.model.request.ReqPaymentMethod;
import ac.restaurants.brisket.model.request.ReqPlaceOrder;
import ac.restaurants.brisket.model.request.ShippingInformationRequest;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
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

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Call;
import retrofit2.Response;

/** Starts the store stand-in for a test and drives the app from its launcher, as a user starts it. */
public final class TestStore {
    public static final String SARA = "sara@example.com";
    public static final String SARA_PASSWORD = "Sara#2024";
    public static StoreServer server;

    private TestStore() {
    }

    public static void start() throws Exception {
        // A fixed port, so two test runs in parallel on one machine would clash on it.
        server = new StoreServer(8765);
        server.start();
        // These statics outlive activities within the test run, so each is reset to its starting
        // value. Otherwise one test's carts, counters and payment flags would leak into the next.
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
        // Null when start failed before creating the server, since after() still runs.
        if (server != null) server.stop();
        // The next test's application initialises its own FirebaseApp.
        FirebaseApp.clearInstancesForTest();
    }

    /** {@code @Rule public final TestRule store = TestStore.rule();} runs start() before and stop() after each test. */
    public static TestRule rule() {
        // ExternalResource calls after() even when the test fails, so the server and progress
        // dialog are always closed.
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                start();
            }

            @Override
            protected void after() {
                stop();
            }
        };
    }

    /** Polls the main looper until cond holds; fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier cond) {
        // The 10 s limit covers the whole wait, not each poll.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs what background threads posted to the main thread, such as Retrofit callbacks,
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            // fail throws, which is the only way out of the loop besides the condition holding.
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                // Gives the server and network threads time between polls.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The launcher activity as the app starts it, followed to MainActivity with home shown. */
    public static MainActivity launch() {
        // A main/launcher intent, the same one the system sends when the icon is tapped.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        MainActivity main = started(splash, MainActivity.class);
        // Compares the tag of the top fragment, which MainActivity reports as a string.
        waitFor("home", () -> "home_fragment".equals(main.getCurrentTopFragment()));
        return main;
    }

    /** As launch(), after storing a login the way the login screen does. */
    public static MainActivity launchLoggedIn(String email, String password) {
        PrefManager prefManager = new PrefManager();
        // Stored before launch, so the app finds a saved login at start and signs in by itself.
        prefManager.setIsLogedin(RuntimeEnvironment.getApplication(), true);
        prefManager.setUsernameAndPasswordLOGIN(RuntimeEnvironment.getApplication(), new ReqCustomerToken(email, password));
        MainActivity main = launch();
        // The sign-in runs after home shows, so it has its own wait.
        waitFor("login", () -> MyApplication.getInstance().getIsLogin());
        return main;
    }

    /** The activity the given one started next, created as the system would. */
    public static <T extends Activity> T started(Activity from, Class<T> type) {
        // Peek leaves the intent queued. The get below consumes it, so each started activity is
        // taken once.
        waitFor(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails when a different activity was started first.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Built from the real intent, so its extras reach the new activity.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    public static void click(View view) {
        view.performClick();
        // Idles so work the click posted runs before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Fragment top(MainActivity main) {
        // Whatever fragment the container holds. This is null before the first fragment is added.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Puts qty of sku in the customer's cart at the store, as another device of the customer would. */
    public static void fillCart(String email, String password, String sku, int qty) {
        ReqAddToCustomerCart.CartItem item = new ReqAddToCustomerCart.CartItem();
        item.setSku(sku);
        item.setQty(qty);
        ReqAddToCustomerCart request = new ReqAddToCustomerCart();
        request.setCartItem(item);
        // Goes straight to the store, so a screen already open shows the change only after it
        // reloads.
        ok(customer(email, password).AddItemToCustomerCart("en", request));
    }

    /** Orders qty of sku at the store, delivered in Amman and paid cash on delivery, as another device of the customer would. */
    public static void placeCashOrder(String email, String password, String sku, int qty) {
        fillCart(email, password, sku, qty);
        // Steps run in the order the store's checkout takes them: cart, shipping information, then
        // the order.
        ApiInterface api = customer(email, password);
        ShippingInformationRequest.ShippingAddressEntity address = new ShippingInformationRequest.ShippingAddressEntity();
        address.setRegion("Amman");
        address.setRegionId(544);
        ShippingInformationRequest.AddressinformationEntity addressinformation = new ShippingInformationRequest.AddressinformationEntity();
        addressinformation.setShippingAddress(address);
        addressinformation.setShippingCarrierCode("tablerate");
        addressinformation.setShippingMethodCode("bestway");
        ShippingInformationRequest shippingInformation = new ShippingInformationRequest();
        shippingInformation.setAddressinformation(addressinformation);
        ok(api.callGetShippingInformation(shippingInformation, "en"));
        ReqPaymentMethod cash = new ReqPaymentMethod();
        cash.setMethod("cashondelivery");
        ReqPlaceOrder order = new ReqPlaceOrder();
        order.setPaymentMethod(cash);
        ok(api.PlaceOrder("en", order));
    }

    /** The app's store service with the customer's token. */
    private static ApiInterface customer(String email, String password) {
        String token = ok(ApiClient.createService(ApiInterface.class, "").CustomerToken("en",
                new ReqCustomerToken(email, password), "application/json"));
        // The token comes back as a JSON string with its quotes. For example, "\"abc\"" becomes
        // abc.
        return ApiClient.createService(ApiInterface.class, token.replace("\"", ""));
    }

    /** Runs the call; fails the test unless the store accepts it. */
    private static <T> T ok(Call<T> call) {
        try {
            Response<T> response = call.execute();
            // Any non-2xx answer fails the test with the URL and status code.
            if (!response.isSuccessful()) fail(call.request().url() + " answered " + response.code());
            return response.body();
        } catch (IOException e) {
            // Network errors, such as a stopped server, become unchecked exceptions, so helpers
            // need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /** The cart from the drawer, once its rows show; answers the list. */
    public static RecyclerView openCart(MainActivity main) {
        click(main.findViewById(R.id.nav_my_cart));
        return cartRows(main);
    }

    /** Waits for the cart screen with its rows; answers the list. */
    public static RecyclerView cartRows(MainActivity main) {
        // The fragment can be on top before its view is created, so both are checked.
        waitFor("cart", () -> top(main) instanceof CartFragment && main.findViewById(R.id.rvCart) != null);
        RecyclerView rows = main.findViewById(R.id.rvCart);
        // Waits for at least one row. An empty cart never passes and times out after 10 s.
        waitFor("rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        return rows;
    }

    /** The message of the warning dialog on top, if one is showing. */
    public static String warning() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown, the latest one is closed, or it is another kind of dialog
        // without a warning text.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.txt_warning);
        return message == null ? null : message.getText().toString();
    }

    /** The text of the view with that id in the activity. */
    public static String text(Activity activity, int id) {
        // The cast throws if the view with this id is not a TextView. The call fails if the id is
        // missing.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the view with that id under the given view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
