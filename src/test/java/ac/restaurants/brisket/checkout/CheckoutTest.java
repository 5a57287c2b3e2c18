/*
 * Robolectric tests that drive the app's checkout from the cart screen against the store that
 * TestStore provides. Each test logs a customer in with two items of one product in their store
 * cart, taps the cart's checkout button, and then either picks a delivery option (dine in, pick
 * up, a saved or new address, a shared area) and checks the charge and total, or goes on to the
 * purchase screen and places an order by cash or card. The helpers build on each other:
 * loggedInWithCart, then checkout, then openPurchase, and each waits for the screen it leads to
 * before it returns. The view and text helpers always look inside the fragment that TestStore.top
 * reports, so they read whichever screen is current. Results on the server side, such as saved
 * addresses, orders and cart items, are checked through TestStore.server.
 */
package ac.restaurants.brisket.checkout;

import static ac.restaurants.brisket.TestStore.SARA;
import static ac.restaurants.brisket.TestStore.SARA_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.TestStore;
import ac.restaurants.brisket.model.OneShop.OneShotModel;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.ui.adapters.PickupAdapter;
import ac.restaurants.brisket.ui.fragments.CartFragment;
import ac.restaurants.brisket.ui.fragments.DeliveryFragment;
import ac.restaurants.brisket.ui.fragments.EnterNewAddressFragment;
import ac.restaurants.brisket.ui.fragments.HomeFragment;
import ac.restaurants.brisket.ui.fragments.PicupLocationscreen;
import ac.restaurants.brisket.ui.fragments.PurchaseFragment;
import ac.restaurants.brisket.ui.fragments.SelectShippingAddressFragment;
import ac.restaurants.brisket.ui.fragments.WebviewPaymentFragmnent;
import ac.restaurants.brisket.utility.PrefManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** From the cart's checkout through the delivery options to a placed order. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * A second customer whose password is given only in aNewAddressWhenThereIsNone; that test
     * expects the address form to open straight from the arrow.
     */
    private static final String OMAR = "omar@example.com";

    @Rule
    public final TestRule store = TestStore.rule();

    @Test
    public void dineInAtAChosenStoreIsEstimatedWithFreeDelivery() {
        MainActivity main = openDelivery(SARA, SARA_PASSWORD);
        // The first argument is the assertion message, so a failure shows the note text that was
        // actually on screen.
        assertTrue(text(main, R.id.txtNote), text(main, R.id.txtNote).contains("00:00 - 23:59"));
        // Row 1 of the three store locations; the checks below show that it is Abdoun Circle 5
        // with id 2.
        atStore(main, R.id.viewDinein, 1);
        assertEquals("Dine in at: Abdoun Circle 5", text(main, R.id.txtDeliveryAddress));
        // The id of the tapped store row, which the adapter keeps in a static field.
        assertEquals("2", PickupAdapter.pickupid);
        assertEquals("0.00 JOD", text(main, R.id.txtDeliveryChargeValue));
        // Two items at 7.00 give 14.00, and dine in adds 0.00, so the total is 14.00.
        assertEquals("14.00 JOD", text(main, R.id.txtTotalValue));
    }

    @Test
    public void deliverToTheSavedAddress() {
        MainActivity main = openDelivery(SARA, SARA_PASSWORD);
        TestStore.click(view(main, R.id.imgRightArrow));
        // Exactly one row means Sara has a single saved address, and that row is tapped next.
        TestStore.waitFor("saved addresses", () -> TestStore.top(main) instanceof SelectShippingAddressFragment
                && ((RecyclerView) view(main, R.id.recyclerShippingAddress)).getChildCount() == 1);
        TestStore.click(((RecyclerView) view(main, R.id.recyclerShippingAddress)).getChildAt(0));
        waitForCharge(main);
        assertEquals("Sara Haddad\nAl Rabieh, Mecca Street 40 Building 7, Amman", text(main, R.id.txtDeliveryAddress));
        assertEquals("2.00 JOD", text(main, R.id.txtDeliveryChargeValue));
        // The 14.00 subtotal plus the 2.00 charge for that address's region gives 16.00.
        assertEquals("16.00 JOD", text(main, R.id.txtTotalValue));
    }

    @Test
    public void aNewAddressWhenThereIsNone() {
        MainActivity main = openDelivery(OMAR, "Omar#2024");
        TestStore.click(view(main, R.id.imgRightArrow));
        // Four entries show that the region list has loaded; setSelection(2) below picks the third
        // entry, which the server stores as Irbid.
        TestStore.waitFor("address form", () -> TestStore.top(main) instanceof EnterNewAddressFragment
                && ((Spinner) view(main, R.id.spinnerRegion)).getCount() == 4);
        ((TextView) view(main, R.id.edtFirstName)).setText("Omar");
        ((TextView) view(main, R.id.edtLastName)).setText("Nasser");
        ((TextView) view(main, R.id.edtStreet)).setText("University Street 9");
        ((TextView) view(main, R.id.edtCity)).setText("Irbid");
        ((Spinner) view(main, R.id.spinnerRegion)).setSelection(2);
        ((TextView) view(main, R.id.edtPhone)).setText("0787654321");
        TestStore.click(view(main, R.id.btnSaveAddress));
        waitForCharge(main);
        assertEquals("Omar Nasser\nUniversity Street 9, Irbid", text(main, R.id.txtDeliveryAddress));
        // Checks that the address reached the server's profile and was not only shown on screen.
        assertEquals("Irbid", TestStore.server.addresses(OMAR).get(0).getRegion().getRegion());
        assertEquals("4.00 JOD", text(main, R.id.txtDeliveryChargeValue));
    }

    @Test
    public void shareYourLocationByArea() {
        MainActivity main = openDelivery(SARA, SARA_PASSWORD);
        shareLocationIn(main, 1);
        // Area 1 is charged 3.00, so the total is 14.00 + 3.00 = 17.00.
        assertEquals("3.00 JOD", text(main, R.id.txtDeliveryChargeValue));
        assertEquals("17.00 JOD", text(main, R.id.txtTotalValue));
    }

    @Test
    public void placeOrderIsRefusedWithoutAnOptionAChargeOrATime() {
        MainActivity main = openDelivery(SARA, SARA_PASSWORD);
        // With no option chosen at all, the tap is refused with a toast.
        TestStore.click(view(main, R.id.btnPlaceOrder));
        assertEquals("No address found", ShadowToast.getTextOfLatestToast());
        // Choosing a pick-up store and then switching to share location, with no area picked, is
        // refused with the same toast.
        atStore(main, R.id.txtPickUp, 0);
        TestStore.click(view(main, R.id.txtShareYourLocation));
        TestStore.click(view(main, R.id.btnPlaceOrder));
        assertEquals("No address found", ShadowToast.getTextOfLatestToast());
        shareLocationIn(main, 2);
        TextView time = (TextView) view(main, R.id.edtTime);
        String chosen = time.getText().toString();
        // The time is cleared only after an area has set a charge, so the refusal here comes from
        // the time check alone.
        time.setText("");
        TestStore.click(view(main, R.id.btnPlaceOrder));
        assertEquals("Please select the delivery time.", ShadowToast.getTextOfLatestToast());
        // A refused tap leaves the customer on the delivery screen.
        assertTrue(TestStore.top(main) instanceof DeliveryFragment);

        // A refused tap does not block the next one.
        time.setText(chosen);
        TestStore.click(view(main, R.id.btnPlaceOrder));
        TestStore.waitFor("purchase screen", () -> TestStore.top(main) instanceof PurchaseFragment);
    }

    @Test
    public void shopHoursWithOtherFormsOrMissingFieldsStillServeDelivery() {
        MainActivity main = loggedInWithCart(SARA, SARA_PASSWORD);
        // A closing time with seconds does not parse: the screen still opens with a time.
        shopHours(main, "to", "23:59:00");
        checkout(main);

        // Neither a preparation time nor a street address: the screen opens and pick up is estimated.
        shopHours(main, "to", "23:59");
        shopHours(main, "preparationTime", null);
        shopHours(main, "address", null);
        checkout(main);
        atStore(main, R.id.txtPickUp, 0);
        // The pick-up estimate is still free after the shop's preparation time and address were
        // removed.
        assertEquals("0.00 JOD", text(main, R.id.txtDeliveryChargeValue));
    }

    @Test
    public void backFromPurchaseWithAnEmptyCartList() {
        MainActivity main = openPurchase();
        // What the cart screen stores when the cart at the store was emptied meanwhile.
        new PrefManager().setCartData(main, new ArrayList<>());
        // Returning from the purchase screen must still lead to the delivery screen when the
        // stored cart list is empty.
        main.onBackPressed();
        TestStore.waitFor("delivery screen", () -> TestStore.top(main) instanceof DeliveryFragment);
    }

    @Test
    public void cashOnDeliveryPlacesTheOrder() {
        MainActivity main = openPurchase();
        // Pick up at row 0 in openPurchase shows that store's address, Rainbow Street 12.
        assertEquals("Restaurant address: Rainbow Street 12", text(main, R.id.txtPurchaseAddress));
        assertEquals("14.00 JOD", text(main, R.id.txtPurchaseTotal));
        assertEquals(2, MainActivity.counter);
        TestStore.click(view(main, R.id.cbTerms));
        TestStore.click(view(main, R.id.rbCashOnDelivery));
        TestStore.click(view(main, R.id.btnConfirmOrder));
        // The confirmation dialog has to be accepted before the order is sent.
        TestStore.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes_no_btn_ok));
        Dialog thanks = waitForDialog("Thank you! Your order has been placed.");
        TestStore.waitFor("badge 0", () -> MainActivity.counter == 0);
        TestStore.click(thanks.findViewById(R.id.btnokWarning));
        TestStore.waitFor("home", () -> TestStore.top(main) instanceof HomeFragment);
        assertTrue(TestStore.server.cartItems(SARA).isEmpty());
        // The server keeps the grand total as a plain amount with no currency.
        assertEquals("14.00", TestStore.server.orders(SARA).get(0).getGrandTotal());
    }

    @Test
    public void cardPaymentIsPlacedOnlyOncePaid() throws Exception {
        MainActivity main = openPurchase();
        TestStore.click(view(main, R.id.cbTerms));
        TestStore.click(view(main, R.id.rbVisa));
        TestStore.click(view(main, R.id.btnConfirmOrder));
        TestStore.waitFor("payment page", () -> TestStore.top(main) instanceof WebviewPaymentFragmnent);
        WebView web = (WebView) view(main, R.id.webViewPayment);
        String page = shadowOf(web).getLastLoadedUrl();
        // The web view loads the payment page for the checkout id that PurchaseFragment requested.
        assertEquals("http://127.0.0.1:8765/payment?checkoutId=" + PurchaseFragment.checkoutId, page);
        // The page sends the browser to the app's scheme; the web view client gets that address.
        Matcher back = Pattern.compile("ac\\.restaurants\\.brisket://result\\?id=[^\"']+").matcher(read(page));
        assertTrue(back.find());
        // Giving the redirect address to the web view's client makes the activity start an
        // ACTION_VIEW intent, which is read next.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back.group());
        Intent redirect = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, redirect.getAction());
        TestStore.waitFor("purchase screen", () -> TestStore.top(main) instanceof PurchaseFragment);

        // onNewIntent is protected on Activity, so it is called by reflection to hand the redirect
        // back, as if the system had delivered it.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, redirect));
        // The checkout is still unpaid at this point, so a failure dialog appears and no order is
        // created.
        Dialog failure = waitForDialog("The payment was not completed.");
        assertTrue(TestStore.server.orders(SARA).isEmpty());
        TestStore.click(failure.findViewById(R.id.btnokWarning));

        // After the checkout is marked paid, the same redirect is replayed, and this time it must
        // create exactly one order.
        TestStore.server.markPaid(PurchaseFragment.checkoutId);
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, redirect));
        waitForDialog("Thank you! Your order has been placed.");
        assertEquals(1, TestStore.server.orders(SARA).size());
        assertTrue(TestStore.server.cartItems(SARA).isEmpty());
    }

    /** Two Burnt Ends (7.00) in the customer's cart at the store, then logged in, from the cart's checkout. */
    private static MainActivity openDelivery(String email, String password) {
        return checkout(loggedInWithCart(email, password));
    }

    /**
     * Fills the cart on the server before launching, then waits until the profile id is stored, so
     * later screens have the logged-in customer.
     */
    private static MainActivity loggedInWithCart(String email, String password) {
        TestStore.fillCart(email, password, "BRK-BURNT", 2);
        MainActivity main = TestStore.launchLoggedIn(email, password);
        TestStore.waitFor("profile", () -> new PrefManager().getProfileInfo(main).getId() != null);
        return main;
    }

    private static MainActivity checkout(MainActivity main) {
        TestStore.openCart(main);
        // Checkout is tapped only after the cart screen has loaded its settings, which it signals
        // through a static flag.
        TestStore.waitFor("cart settings", () -> CartFragment.isDeliveryTimeVisible);
        TestStore.click(view(main, R.id.btnCheckout));
        // The delivery screen counts as open only once the time field has been filled in.
        TestStore.waitFor("delivery screen", () -> TestStore.top(main) instanceof DeliveryFragment
                && !text(main, R.id.edtTime).isEmpty());
        return main;
    }

    private static MainActivity openPurchase() {
        MainActivity main = openDelivery(SARA, SARA_PASSWORD);
        // Row 0 is the store whose address the cash test expects on the purchase screen.
        atStore(main, R.id.txtPickUp, 0);
        TestStore.click(view(main, R.id.btnPlaceOrder));
        TestStore.waitFor("purchase screen", () -> TestStore.top(main) instanceof PurchaseFragment);
        return main;
    }

    /** Pick up (txtPickUp) or dine in (viewDinein) at the store in that row of the locations. */
    private static void atStore(MainActivity main, int option, int store) {
        TestStore.click(view(main, option));
        TestStore.waitFor("store locations", () -> TestStore.top(main) instanceof PicupLocationscreen
                && ((RecyclerView) view(main, R.id.recyclerPickup)).getChildCount() == 3);
        TestStore.click(((RecyclerView) view(main, R.id.recyclerPickup)).getChildAt(store));
        waitForCharge(main);
    }

    /** Sets a field of the shop's opening hours that the start stored from the store. */
    private static void shopHours(MainActivity main, String field, String value) {
        // Reads the shop data saved in preferences, changes one field of its opening hours by its
        // Java field name, and saves it again, so the next checkout sees the change.
        PrefManager prefManager = new PrefManager();
        OneShotModel oneShot = prefManager.getOneSlotResponse(main);
        ReflectionHelpers.setField(oneShot.getOpeninghours(), field, value);
        prefManager.setOneSlotResponse(main, oneShot);
    }

    private static void shareLocationIn(MainActivity main, int area) {
        TestStore.click(view(main, R.id.txtShareYourLocation));
        Spinner spinnerArea = (Spinner) view(main, R.id.spinnerArea);
        // Four areas are expected, so any index from 0 to 3 can be passed as area.
        assertEquals(4, spinnerArea.getCount());
        spinnerArea.setSelection(area);
        waitForCharge(main);
    }

    private static void waitForCharge(MainActivity main) {
        // "--" is shown until a charge is known, so any other text means the estimate has arrived.
        TestStore.waitFor("delivery charge", () -> TestStore.top(main) instanceof DeliveryFragment
                && !text(main, R.id.txtDeliveryChargeValue).equals("--"));
    }

    private static Dialog waitForDialog(String message) {
        // Waits until TestStore reports this message as the warning text, then returns the newest
        // dialog, whose button is tapped next.
        TestStore.waitFor(message, () -> message.equals(TestStore.warning()));
        return ShadowDialog.getLatestDialog();
    }

    private static View view(MainActivity main, int id) {
        // Uses the current top fragment's view, so an id that only exists on another screen gives
        // null.
        return TestStore.top(main).getView().findViewById(id);
    }

    private static String text(MainActivity main, int id) {
        return TestStore.text(TestStore.top(main).getView(), id);
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes Scanner return the whole stream as a single token; an empty
            // body makes next() throw.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
