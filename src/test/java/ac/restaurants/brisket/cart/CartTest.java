/*
 * Robolectric tests of product detail, options and the cart, driven through MainActivity as a
 * guest or logged in as SARA. The results are checked on screen and, through cart(), against the
 * cart the TestStore server holds for SARA. Tests that need an item already in the cart call
 * TestStore.fillCart before launching. row forces a fixed 1080×4000 measure and layout so the
 * wanted holder exists before it is read. openFries reaches the first product of the Sides tile,
 * and choose taps an option by its label.
 */
package ac.restaurants.brisket.cart;

import static ac.restaurants.brisket.TestStore.SARA;
import static ac.restaurants.brisket.TestStore.SARA_PASSWORD;
import static ac.restaurants.brisket.TestStore.text;
import static ac.restaurants.brisket.TestStore.warning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.TestStore;
import ac.restaurants.brisket.model.request.GetProductForNotificationRequest;
import ac.restaurants.brisket.model.response.Cart;
import ac.restaurants.brisket.pagination.Product;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.ui.activities.LoginSignupActivity;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.ui.activities.fullscreen_activity;
import ac.restaurants.brisket.ui.fragments.CartFragment;
import ac.restaurants.brisket.ui.fragments.DeliveryFragment;
import ac.restaurants.brisket.ui.fragments.OptionSelectionFragment;
import ac.restaurants.brisket.ui.fragments.ProductDetailFragment;
import ac.restaurants.brisket.ui.fragments.SubCategoryFragment;
import ac.restaurants.brisket.utility.Constants;
import ac.restaurants.brisket.utility.FragmentHelper;

/** Product detail, options, the cart and its badge, driven through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    @Rule
    public final TestRule store = TestStore.rule();

    @Test
    public void productFromTheGridGoesToTheCartAndOnToDelivery() {
        MainActivity main = TestStore.launchLoggedIn(SARA, SARA_PASSWORD);
        openFries(main);
        assertEquals("Seasoned Fries", text(main, R.id.txtProductName));
        // Prices show two decimals followed by JOD.
        assertEquals("1.75 JOD", text(main, R.id.txtProductPrice));

        TestStore.click(main.findViewById(R.id.btnAddToCart));
        // Reads the server's cart, so this waits until the add has reached the server with
        // quantity 1.
        TestStore.waitFor("the item in the cart", () -> cart().size() == 1 && cart().get(0).getQty() == 1);
        assertEquals("SIDE-FRIES", cart().get(0).getSku());
        // The badge shows the total quantity once the cart is refreshed.
        TestStore.waitFor("the badge", () -> "1".equals(text(main, R.id.shopping_cart_notify)));

        // The tap goes to the cart icon's grandparent, the container that takes the click.
        TestStore.click((View) main.findViewById(R.id.shopping_cart_icon).getParent().getParent());
        RecyclerView rows = TestStore.cartRows(main);
        assertEquals("Seasoned Fries", text(row(rows, 0), R.id.list_item_cart_tv_cart_name));
        assertEquals("1.75 JOD", text(main, R.id.txtCartTotal));

        // Checkout is tapped only after CartFragment's static settings arrive from the store, here
        // a minimum order of 5.00.
        TestStore.waitFor("cart settings", () -> "5.00".equals(CartFragment.minimumOrder) && CartFragment.isDeliveryTimeVisible);
        TestStore.click(main.findViewById(R.id.btnCheckout));
        TestStore.waitFor("delivery", () -> TestStore.top(main) instanceof DeliveryFragment);
        // The delivery screen receives the formatted price and the numeric total; 0.001 absorbs
        // rounding in the double.
        assertEquals("1.75 JOD", TestStore.top(main).getArguments().getString("price"));
        assertEquals(1.75, TestStore.top(main).getArguments().getDouble("FinalPrice"), 0.001);
    }

    @Test
    public void guestSeesTheImagesAndAddingGetsTheLoginWarning() {
        MainActivity main = TestStore.launch();
        openFries(main);
        ViewPager images = main.findViewById(R.id.vpProductImages);
        // Tapping an image page starts the full-screen viewer and fills Constants.IMAGES with the
        // product's image URLs, in order.
        TestStore.click(images.getChildAt(0));
        assertEquals(fullscreen_activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList("http://127.0.0.1:8765/media/side-fries.png", "http://127.0.0.1:8765/media/side-fries-2.png"), Constants.IMAGES);

        TestStore.click(main.findViewById(R.id.btnAddToCart));

        // A guest who adds to the cart gets the not-user warning, and its OK button starts
        // LoginSignupActivity.
        assertEquals(main.getString(R.string.msg_not_user), warning());
        TestStore.click(ShadowDialog.getLatestDialog().findViewById(R.id.btnokWarning));
        assertEquals(LoginSignupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestStore.click((View) main.findViewById(R.id.shopping_cart_icon).getParent().getParent());
        assertEquals(main.getString(R.string.msg_not_user), warning());
        TestStore.click(ShadowDialog.getLatestDialog().findViewById(R.id.btnokWarning));
        assertEquals(LoginSignupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // From the cart icon, OK also finishes the main activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void radioAndCheckboxChoicesChangeThePriceAndGoWithTheItem() throws Exception {
        MainActivity main = TestStore.launchLoggedIn(SARA, SARA_PASSWORD);
        GetProductForNotificationRequest request = new GetProductForNotificationRequest();
        request.setSku("BRK-PLATE");
        // Fetches the product straight from the API, synchronously, and takes the first result.
        Product plate = ApiClient.createService(ApiInterface.class, "").callGetProductFromSku("en", request).execute().body().get(0);
        // as the products grid opens a product
        main.setmProductsListByCategory(plate);
        new FragmentHelper().fragmentReplacer(main, new ProductDetailFragment(), "cartfragment");
        // The detail screen is recognized by the activity's current top fragment tag.
        TestStore.waitFor("detail", () -> "product_details_fragment".equals(main.getCurrentTopFragment()));
        assertEquals("8.50 JOD", text(main, R.id.txtProductPrice));

        TestStore.click(main.findViewById(R.id.btnOptions));
        assertTrue(TestStore.top(main) instanceof OptionSelectionFragment);
        // Half and Full are alternatives, so Full replaces Half; Extra Sauce adds on top. Only
        // Full and Extra Sauce stay selected, and the price goes from 8.50 to 13.00.
        choose(main, "Half");
        choose(main, "Full");
        choose(main, "Extra Sauce");
        TestStore.click(main.findViewById(R.id.btnSaveOptions));
        TestStore.waitFor("detail again", () -> TestStore.top(main) instanceof ProductDetailFragment && main.findViewById(R.id.txtProductPrice) != null);
        assertEquals("13.00 JOD", text(main, R.id.txtProductPrice));
        assertEquals("Full, Extra Sauce", text(main, R.id.txtSelectedOptions));

        TestStore.click(main.findViewById(R.id.btnAddToCart));
        TestStore.waitFor("the item in the cart", () -> cart().size() == 1);
        // The cart keeps the unit price including options as a string.
        assertEquals("13.00", cart().get(0).getPrice());

        main.onBackPressed();
        // Leaving the detail screen resets both option price totals on the activity to zero.
        assertEquals(0.0, main.getRadioButtonFinalPrice() + main.getCheckBoxFinalPrice(), 0.0);
    }

    @Test
    public void plusMinusAndRemoveChangeTheCart() {
        // The cart starts with one portion of fries before the app launches.
        TestStore.fillCart(SARA, SARA_PASSWORD, "SIDE-FRIES", 1);
        MainActivity main = TestStore.launchLoggedIn(SARA, SARA_PASSWORD);
        RecyclerView rows = TestStore.openCart(main);

        // Minus at quantity 1 leaves the item and its quantity unchanged.
        TestStore.click(row(rows, 0).findViewById(R.id.list_item_cart_iv_mince));
        assertEquals(1, cart().get(0).getQty());

        TestStore.click(row(rows, 0).findViewById(R.id.list_item_cart_iv_plus));
        TestStore.waitFor("quantity 2", () -> "2".equals(text(row(rows, 0), R.id.list_item_cart_tv_counter)));
        assertEquals(2, cart().get(0).getQty());
        // Two portions at 1.75 each give 3.50.
        assertEquals("3.50 JOD", text(main, R.id.txtCartTotal));
        TestStore.waitFor("the badge", () -> "2".equals(text(main, R.id.shopping_cart_notify)));

        TestStore.click(row(rows, 0).findViewById(R.id.list_item_cart_iv_mince));
        TestStore.waitFor("quantity 1", () -> "1".equals(text(row(rows, 0), R.id.list_item_cart_tv_counter)));
        assertEquals(1, cart().get(0).getQty());

        // Removing the only item shows the empty-cart text and leaves the list with no rows.
        TestStore.click(row(rows, 0).findViewById(R.id.list_item_cart_iv_remove));
        TestStore.waitFor("the empty cart", () -> main.findViewById(R.id.txtEmptyCart).getVisibility() == View.VISIBLE);
        assertTrue(cart().isEmpty());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void cartRowOpensTheProductAndUpdatesTheItem() {
        TestStore.fillCart(SARA, SARA_PASSWORD, "SIDE-FRIES", 1);
        MainActivity main = TestStore.launchLoggedIn(SARA, SARA_PASSWORD);
        RecyclerView rows = TestStore.openCart(main);
        // Keeps the item id to prove the update changes this item rather than adding a new one.
        int itemId = cart().get(0).getItem_id();

        TestStore.click(row(rows, 0).findViewById(R.id.cvRoot));
        TestStore.waitFor("the product", () -> "Seasoned Fries".equals(text(main, R.id.txtProductName)));
        assertEquals(main.getString(R.string.lbl_update_cart), text(main, R.id.btnAddToCart));
        // Two plus taps from 1 give 3; the button reads as update because the product was opened
        // from the cart.
        TestStore.click(main.findViewById(R.id.ivQuantityPlus));
        TestStore.click(main.findViewById(R.id.ivQuantityPlus));
        TestStore.click(main.findViewById(R.id.btnAddToCart));

        TestStore.waitFor("quantity 3", () -> cart().get(0).getQty() == 3);
        assertEquals(1, cart().size());
        assertEquals(itemId, cart().get(0).getItem_id());
        TestStore.waitFor("the badge", () -> "3".equals(text(main, R.id.shopping_cart_notify)));
    }

    /** Home's "Sides" tile, then the first product of its grid. */
    private static void openFries(MainActivity main) {
        // Position 2 is Sides in home's tile order of Brisket, Sandwiches, Sides, Drinks.
        TestStore.click(row(main.findViewById(R.id.recyclerCategory), 2).findViewById(R.id.list_item_shopping_tv_title));
        TestStore.waitFor("the products", () -> TestStore.top(main) instanceof SubCategoryFragment);
        TestStore.click(row(main.findViewById(R.id.recyclerProducts), 0));
        TestStore.waitFor("detail", () -> TestStore.top(main) instanceof ProductDetailFragment);
    }

    private static void choose(MainActivity main, String title) {
        ViewGroup options = main.findViewById(R.id.llOptions);
        List<View> found = new java.util.ArrayList<>();
        // Searches for the title followed by two spaces and a plus. FIND_VIEWS_WITH_TEXT matches
        // views whose text contains this, ignoring case, and the first match is tapped.
        options.findViewsWithText((java.util.ArrayList<View>) found, title + "  +", View.FIND_VIEWS_WITH_TEXT);
        TestStore.click(found.get(0));
    }

    private static View row(RecyclerView list, int position) {
        TestStore.waitFor("row " + position, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Forces a fixed measure and layout so that a holder is bound for the requested position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<Cart> cart() {
        // The cart the server holds for SARA, read fresh on every call.
        return TestStore.server.cartItems(SARA);
    }
}
