/*
 * Robolectric tests of account flows driven through the drawer and the login screen against the
 * test store server. They cover registering, login validation, logout, password change, order
 * history, the notification inbox, the call dialog, pickup locations, the social icons and the
 * exit prompt. Each test starts from launch or launchLoggedIn, clicks real views and polls with
 * waitFor, because store replies arrive on later main-looper turns. Assertions read both what
 * screens show and what PrefManager or the server has stored, so changing either the saved data or
 * a layout id breaks them.
 */
package ac.restaurants.brisket.account;

import static ac.restaurants.brisket.TestStore.SARA;
import static ac.restaurants.brisket.TestStore.SARA_PASSWORD;
import static ac.restaurants.brisket.TestStore.started;
import static ac.restaurants.brisket.TestStore.text;
import static ac.restaurants.brisket.TestStore.warning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.TestStore;
import ac.restaurants.brisket.model.response.CustomAttribute;
import ac.restaurants.brisket.ui.activities.LoginSignupActivity;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.ui.fragments.ChangePasswordFragment;
import ac.restaurants.brisket.ui.fragments.HistoryFragment;
import ac.restaurants.brisket.ui.fragments.MyProfileFragment;
import ac.restaurants.brisket.ui.fragments.PicupLocationscreen;
import ac.restaurants.brisket.ui.fragments.notification.InboxNotificationFragment;
import ac.restaurants.brisket.utility.MyApplication;
import ac.restaurants.brisket.utility.MyHelper;
import ac.restaurants.brisket.utility.PrefManager;

/** Login, register, logout and the account entries of the drawer, against the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Prefix of the store's refusal message; it is matched with startsWith, so any trailing text
     * is ignored.
     */
    private static final String SIGN_IN_FAILED = "The account sign-in was incorrect";

    @Rule
    public final TestRule store = TestStore.rule();

    @Test
    public void registerLogsInAndTheProfileShowsTheData() {
        MainActivity guest = TestStore.launch();
        // For a guest, the logout entry opens the login screen directly, with no confirmation
        // dialog.
        TestStore.click(guest.findViewById(R.id.nav_logout));
        LoginSignupActivity login = started(guest, LoginSignupActivity.class);
        TestStore.click(login.findViewById(R.id.txtRegisterTab));
        type(login, R.id.edtFirstName, "Lina");
        type(login, R.id.edtLastName, "Khalil");
        type(login, R.id.edtRegisterEmail, "lina@example.com");
        type(login, R.id.edtRegisterPassword, "Lina#2024");
        type(login, R.id.edtPhone, "0771112223");
        Spinner country = login.findViewById(R.id.spinnerCountry);
        // Countries load asynchronously; waiting for more than one entry and then choosing
        // position 1 skips position 0, which the test expects to be saved as JO.
        TestStore.waitFor("countries", () -> country.getCount() > 1);
        country.setSelection(1);
        TestStore.click(login.findViewById(R.id.btnRegister));

        MainActivity main = started(login, MainActivity.class);
        PrefManager prefs = new PrefManager();
        assertTrue(prefs.getIsLogedin(main));
        assertEquals("lina@example.com", prefs.getUsernameAndPasswordLOGIN(main).getCustomer());
        // Both must hold: home is on top and the application's login flag is set.
        TestStore.waitFor("home, logged in", () -> "home_fragment".equals(main.getCurrentTopFragment())
                && MyApplication.getInstance().getIsLogin());
        // The profile is stored after login, so its id appears later than the login flag.
        TestStore.waitFor("profile stored", () -> prefs.getProfileInfo(main).getId() != null);
        String countryAttribute = null;
        // The country is stored as a custom attribute on the profile; with no matching code,
        // countryAttribute stays null and the assertion fails.
        for (CustomAttribute attribute : prefs.getProfileInfo(main).getCustomAttributes()) {
            if (attribute.getAttributeCode().equals("customer_country")) countryAttribute = attribute.getValue();
        }
        assertEquals("JO", countryAttribute);

        TestStore.click(main.findViewById(R.id.nav_my_profile));
        // Also waiting for the first-name text makes sure the profile data is bound, not just that
        // the fragment is added.
        TestStore.waitFor("profile", () -> TestStore.top(main) instanceof MyProfileFragment
                && "Lina".equals(text(main, R.id.txtFirstName)));
        assertEquals("my_profile_fragment", main.getCurrentTopFragment());
        assertEquals("Khalil", text(main, R.id.txtLastName));
        assertEquals("lina@example.com", text(main, R.id.txtEmail));
        assertEquals("0771112223", text(main, R.id.txtPhone));
    }

    @Test
    public void loginRefusesAnEmptyFieldAndAWrongPasswordThenLogsIn() {
        MainActivity guest = TestStore.launch();
        // A guest opening the profile gets the not-a-user warning, and its OK button leads to the
        // login screen.
        TestStore.click(guest.findViewById(R.id.nav_my_profile));
        assertEquals(guest.getString(R.string.msg_not_user), warning());
        TestStore.click(ShadowDialog.getLatestDialog().findViewById(R.id.btnokWarning));
        LoginSignupActivity login = started(guest, LoginSignupActivity.class);

        // Counting shown dialogs before the click proves that an empty password only shows a toast
        // and opens no dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        type(login, R.id.edtLoginEmail, SARA);
        TestStore.click(login.findViewById(R.id.btnLogin));
        assertEquals(login.getString(R.string.msg_fill_all_fields), ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        type(login, R.id.edtLoginPassword, "Wrong#2024");
        TestStore.click(login.findViewById(R.id.btnLogin));
        // The refusal appears once the store answers; nothing is saved and no activity is started.
        TestStore.waitFor("refusal", () -> warning() != null && warning().startsWith(SIGN_IN_FAILED));
        assertFalse(new PrefManager().getIsLogedin(login));
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.edtLoginPassword, SARA_PASSWORD);
        TestStore.click(login.findViewById(R.id.btnLogin));
        MainActivity main = started(login, MainActivity.class);
        // The login screen finishes itself after starting the main screen.
        assertTrue(login.isFinishing());
        assertEquals(SARA_PASSWORD, new PrefManager().getUsernameAndPasswordLOGIN(main).getPassword());
        TestStore.waitFor("logged in", () -> MyApplication.getInstance().getIsLogin());
    }

    @Test
    public void logoutShowsTheGuestDrawerAndRemovesTheNotificationData() {
        MainActivity main = TestStore.launchLoggedIn(SARA, SARA_PASSWORD);
        TestStore.waitFor("profile stored", () -> new PrefManager().getProfileInfo(main).getId() != null);
        assertEquals(main.getString(R.string.lbl_logout), text(main, R.id.nav_logout));
        assertEquals(View.VISIBLE, main.findViewById(R.id.nav_notifications).getVisibility());
        // The store must hold notification data before logout, so its removal can be checked
        // afterwards.
        assertTrue(TestStore.server.notificationCount() > 0);

        TestStore.click(main.findViewById(R.id.nav_logout));
        // When logged in, logout asks for confirmation; this clicks the yes button.
        TestStore.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes_no_btn_ok));
        LoginSignupActivity login = started(main, LoginSignupActivity.class);
        // Removal happens at the server, so the test polls the server's count.
        TestStore.waitFor("notification data removed", () -> TestStore.server.notificationCount() == 0);
        assertFalse(MyApplication.getInstance().getIsLogin());
        assertFalse(new PrefManager().getIsLogedin(main));

        // back from the login screen
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        // Pausing and then resuming the main screen runs its resume logic, after which the drawer
        // must show the guest state.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(main.getString(R.string.login_or_register), text(main, R.id.nav_logout));
        assertEquals(View.GONE, main.findViewById(R.id.nav_notifications).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.nav_change_password).getVisibility());

        // another customer logs in on the login screen: the stored profile is theirs
        type(login, R.id.edtLoginEmail, "omar@example.com");
        type(login, R.id.edtLoginPassword, "Omar#2024");
        TestStore.click(login.findViewById(R.id.btnLogin));
        MainActivity omar = started(login, MainActivity.class);
        // Id 2 identifies the second customer's profile at the test store, which shows the earlier
        // customer's stored profile was replaced.
        TestStore.waitFor("omar's profile", () -> Integer.valueOf(2).equals(new PrefManager().getProfileInfo(omar).getId()));
    }

    @Test
    public void changePasswordRefusesAMismatchThenKeepsTheNewOneForTheNextStart() {
        MainActivity main = TestStore.launchLoggedIn("omar@example.com", "Omar#2024");
        TestStore.click(main.findViewById(R.id.nav_change_password));
        assertTrue(TestStore.top(main) instanceof ChangePasswordFragment);
        assertEquals("change_password_fragment", main.getCurrentTopFragment());
        type(main, R.id.edtCurrentPassword, "Omar#2024");
        type(main, R.id.edtNewPassword, "Omar#2025");
        type(main, R.id.edtConfirmPassword, "Omar#2026");
        // The confirmation differs from the new password, so the screen shows a mismatch toast.
        TestStore.click(main.findViewById(R.id.btnChangePassword));
        assertEquals(main.getString(R.string.msg_password_mismatch), ShadowToast.getTextOfLatestToast());

        type(main, R.id.edtConfirmPassword, "Omar#2025");
        TestStore.click(main.findViewById(R.id.btnChangePassword));
        // Success is reported in a warning dialog once the store answers.
        TestStore.waitFor("changed", () -> main.getString(R.string.msg_password_changed).equals(warning()));
        // The saved login now holds the new password, so a later automatic login uses it.
        assertEquals("Omar#2025", new PrefManager().getUsernameAndPasswordLOGIN(main).getPassword());
    }

    @Test
    public void historySaysNoneThenListsTheOrderPlacedAtTheStore() {
        MainActivity main = TestStore.launchLoggedIn("omar@example.com", "Omar#2024");
        TestStore.click(main.findViewById(R.id.nav_my_previous_order));
        assertEquals("history_fragment", main.getCurrentTopFragment());
        TestStore.waitFor("none", () -> main.findViewById(R.id.txtNoData).getVisibility() == View.VISIBLE);

        // The order is placed directly through the API while the history screen is open.
        TestStore.placeCashOrder("omar@example.com", "Omar#2024", "BRK-PLATE", 2);

        // Opening history again loads it anew, so the new order appears.
        TestStore.click(main.findViewById(R.id.nav_my_previous_order));
        TestStore.waitFor("the order", () -> TestStore.top(main) instanceof HistoryFragment
                && ((LinearLayout) TestStore.top(main).getView().findViewById(R.id.layoutRows)).getChildCount() == 1);
        View row = ((LinearLayout) TestStore.top(main).getView().findViewById(R.id.layoutRows)).getChildAt(0);
        // Number 000000001 follows from this being the first order on a fresh server.
        assertEquals("Order #000000001", text(row, R.id.txtRowTitle));
        String total = TestStore.server.orders("omar@example.com").get(0).getGrandTotal();
        // Row text is the total formatted by PriceFormatter followed by " - pending".
        assertEquals(MyHelper.PriceFormatter(total, main) + " - pending", text(row, R.id.txtRowText));
        assertEquals(View.GONE, TestStore.top(main).getView().findViewById(R.id.txtNoData).getVisibility());
    }

    @Test
    public void inboxListsTheStoreNotifications() {
        MainActivity main = TestStore.launchLoggedIn(SARA, SARA_PASSWORD);
        TestStore.click(main.findViewById(R.id.nav_notifications));
        // The signed-in customer has three notifications at the test store; the first row is
        // checked field by field.
        TestStore.waitFor("notifications", () -> TestStore.top(main) instanceof InboxNotificationFragment
                && ((LinearLayout) main.findViewById(R.id.layoutRows)).getChildCount() == 3);
        View row = ((LinearLayout) main.findViewById(R.id.layoutRows)).getChildAt(0);
        assertEquals("Welcome to Brisket House", text(row, R.id.txtRowTitle));
        assertEquals("Order from the app and pick up at any branch.", text(row, R.id.txtRowText));
        assertEquals("2024-05-02 10:00:00", text(row, R.id.txtRowDate));
    }

    @Test
    public void callUsDialsTheStorePhoneOrSaysItIsMissing() {
        MainActivity main = TestStore.launch();
        TestStore.click(main.findViewById(R.id.nav_call_us));
        TestStore.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_call_call));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + TestStore.server.getStorePhone(), dial.getData().toString());

        // With no saved phone, the call button starts nothing and shows a toast instead.
        new PrefManager().setStorePhone(main, null);
        TestStore.click(main.findViewById(R.id.nav_call_us));
        TestStore.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_call_call));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.store_phone_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerSocialLinksPickupListAndExitAtHome() {
        MainActivity main = TestStore.launch();
        TestStore.click(main.findViewById(R.id.nav_add_locations));
        // The pickup screen is ready once its adapter reports three locations.
        TestStore.waitFor("pickup locations", () -> TestStore.top(main) instanceof PicupLocationscreen
                && ((RecyclerView) main.findViewById(R.id.recyclerPickup)).getAdapter() != null
                && ((RecyclerView) main.findViewById(R.id.recyclerPickup)).getAdapter().getItemCount() == 3);
        main.onBackPressed();
        TestStore.waitFor("home", () -> "home_fragment".equals(main.getCurrentTopFragment()));

        TestStore.click(main.findViewById(R.id.ivFb));
        // Under Robolectric the social app is not installed, so the icon shows a toast.
        assertEquals("Please install app", ShadowToast.getTextOfLatestToast());
        // Reset so the next check cannot pass on the earlier toast.
        ShadowToast.reset();
        TestStore.click(main.findViewById(R.id.ivInsta));
        assertEquals("Please install app", ShadowToast.getTextOfLatestToast());

        // At home, back shows the close-the-app confirmation instead of leaving.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.are_you_sure_you_want_to_close_the_application),
                ((TextView) exit.findViewById(R.id.txt_warning_yes_no)).getText().toString());
        TestStore.click(exit.findViewById(R.id.dialog_yes_no_btn_ok));
        assertTrue(main.isFinishing());
    }

    /**
     * Sets the text directly, without focus or key events.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }
}
