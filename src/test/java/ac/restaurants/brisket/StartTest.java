/*
 * Robolectric tests of app start-up against the test store server. A normal launch saves the
 * store's token, settings and phone, then reaches the home fragment with a working drawer. A
 * launch with the server stopped shows a warning whose button reads the try-again string and
 * leaves the admin token empty. A third test checks that API calls build paths with the language
 * code inside them. The rule gives each test a fresh server and reset static state.
 */
package ac.restaurants.brisket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import retrofit2.Call;

import ac.restaurants.brisket.model.request.ReqSocialLogin;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.ui.activities.SplashActivity;
import ac.restaurants.brisket.ui.fragments.HomeFragment;
import ac.restaurants.brisket.utility.MyApplication;
import ac.restaurants.brisket.utility.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final TestRule store = TestStore.rule();

    @Test
    public void launcherStoresTheStoreDataAndOpensTheMainScreen() {
        // Goes through the splash screen to MainActivity and returns once the home fragment is on
        // top.
        MainActivity main = TestStore.launch();

        assertFalse(MyApplication.getInstance().getAdminToken().isEmpty());
        PrefManager prefManager = new PrefManager();
        // Checks that the saved settings response was parsed down to a nested field.
        assertEquals("1.0.4", prefManager.getOneSlotResponse(main).getAppVersionLatest().getAndroid());
        assertNotNull(prefManager.getOneSlotResponse(main).getOpeninghours());
        assertEquals(TestStore.server.getStorePhone(), prefManager.getStorePhone(main));

        assertTrue(TestStore.top(main) instanceof HomeFragment);
        assertNotNull(main.getSupportActionBar());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        // Opening the drawer animates; computeScroll moves the animation forward on each poll,
        // because isDrawerOpen stays false until it settles.
        TestStore.waitFor("drawer", () -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    @Test
    public void launcherWithoutTheStoreOffersTryAgain() {
        // Stopping the server before the splash screen starts makes its first request fail.
        TestStore.server.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();

        // The warning appears only after the failed request returns, so the test polls instead of
        // checking at once.
        TestStore.waitFor("warning", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.tryagain),
                ((TextView) dialog.findViewById(R.id.btnokWarning)).getText().toString());
        assertTrue(MyApplication.getInstance().getAdminToken().isEmpty());
    }

    @Test
    public void storeCallsFillTheLanguageInTheirPaths() {
        // The calls are never executed; only the requests they would send are inspected, so an
        // empty token is enough.
        ApiInterface api = ApiClient.createService(ApiInterface.class, "");
        for (Call<?> call : Arrays.asList(
                api.LoginSocial("en", "application/json", new ReqSocialLogin()),
                api.GetCustomerCartItem("en", "application/json", ""),
                api.GetProductFromSearc("en", "name", "like", "%platter%"),
                api.GetAvailablePaymentMethods("en", "application/json", ""))) {
            String path = call.request().url().encodedPath();
            // The language must appear twice in the path, for example "en" gives
            // /brisket_en/rest/brisket_en/V1/...; the path itself is the failure message.
            assertTrue(path, path.startsWith("/brisket_en/rest/brisket_en/V1/"));
        }
    }
}
