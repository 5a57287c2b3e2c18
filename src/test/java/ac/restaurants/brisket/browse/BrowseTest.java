/*
 * Robolectric tests that launch MainActivity through TestStore and drive it the way a user would,
 * by tapping list rows, drawer items and icons. After each step they poll with TestStore.waitFor
 * until the screen, which loads asynchronously, shows the expected text. TestStore.top is read
 * again after every navigation step to get the topmost fragment. Shared helpers do the work:
 * clickRow finds a row by its text and taps it, and texts reads the rows that are currently laid
 * out. The version test edits the saved one-shot response through PrefManager, shows home again,
 * and scans the shown dialogs for the force-update warning.
 */
package ac.restaurants.brisket.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.TestStore;
import ac.restaurants.brisket.model.OneShop.OneShotModel;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.ui.activities.fullscreen_activity;
import ac.restaurants.brisket.ui.adapters.SubCategoryListAdapter;
import ac.restaurants.brisket.ui.dialog.DialogLoading;
import ac.restaurants.brisket.ui.dialog.DialogSearch;
import ac.restaurants.brisket.ui.fragments.HomeFragment;
import ac.restaurants.brisket.ui.fragments.NestedCategoryFragment;
import ac.restaurants.brisket.ui.fragments.ProductDetailFragment;
import ac.restaurants.brisket.ui.fragments.SubCategoryFragment;
import ac.restaurants.brisket.utility.Constants;
import ac.restaurants.brisket.utility.MyHelper;
import ac.restaurants.brisket.utility.PrefManager;

/** Home, category browsing, search and the version check, against the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Wraps every test in the rule built by TestStore.rule(), so each test starts from the setup
     * that the rule provides.
     */
    @Rule
    public final TestRule store = TestStore.rule();

    @Test
    public void homeShowsTheStoreCategoriesAndSlider() {
        MainActivity main = TestStore.launch();
        Fragment home = TestStore.top(main);
        assertTrue(home instanceof HomeFragment);
        RecyclerView tiles = home.getView().findViewById(R.id.recyclerCategory);
        ViewPager slider = home.getView().findViewById(R.id.viewPagerSlider);

        // The tiles and the slider fill in asynchronously, so both are awaited before asserting.
        // texts counts only bound rows, so a size of 4 means all four tiles are laid out, and a
        // child count above zero means the slider has created pages.
        TestStore.waitFor("tiles and slides", () -> texts(tiles, R.id.list_item_shopping_tv_title).size() == 4
                && slider.getAdapter() != null && slider.getChildCount() > 0);
        assertEquals(Arrays.asList("Brisket", "Sandwiches", "Sides", "Drinks"), texts(tiles, R.id.list_item_shopping_tv_title));
        // Reads the slide total from the adapter, because the pager attaches only some of its
        // pages as children.
        assertEquals(3, slider.getAdapter().getCount());
    }

    @Test
    public void tileWithChildrenWalksItsLevelsToProductsAndBackUp() {
        MainActivity main = TestStore.launch();
        clickRow(main, TestStore.top(main), R.id.recyclerCategory, R.id.list_item_shopping_tv_title, "Brisket");
        TestStore.waitFor("nested screen", () -> TestStore.top(main) instanceof NestedCategoryFragment);
        View screen = TestStore.top(main).getView();
        RecyclerView rows = screen.findViewById(R.id.recyclerNestedCategory);
        TextView title = screen.findViewById(R.id.txtTitle);
        // Brisket has child levels, so tapping it opens NestedCategoryFragment; a leaf tile such
        // as Sides opens SubCategoryFragment instead (see openLeaf).
        assertEquals(Arrays.asList("Smoked Brisket", "Platters"), texts(rows, R.id.list_item_nested_category_name));

        // The next level replaces the rows inside the same screen, so rows and title captured
        // above still point at live views and are read directly.
        clickRow(main, TestStore.top(main), R.id.recyclerNestedCategory, R.id.list_item_nested_category_name, "Platters");
        assertEquals(Arrays.asList("Family Platters", "Party Platters"), texts(rows, R.id.list_item_nested_category_name));
        assertEquals("Platters", title.getText().toString());

        clickRow(main, TestStore.top(main), R.id.recyclerNestedCategory, R.id.list_item_nested_category_name, "Family Platters");
        // At the product level the list switches to SubCategoryListAdapter and its rows use the
        // sub-category text ids, so the wait checks both the adapter type and the new ids.
        TestStore.waitFor("products", () -> rows.getAdapter() instanceof SubCategoryListAdapter
                && texts(rows, R.id.list_item_sub_category_name).size() == 2);
        assertEquals(Arrays.asList("Family Platter (4 persons)", "Family Platter (6 persons)"), texts(rows, R.id.list_item_sub_category_name));
        // Expected prices go through MyHelper.PriceFormatter with the activity, so this assertion
        // follows whatever formatting the app applies.
        assertEquals(Arrays.asList(MyHelper.PriceFormatter("32.00", main), MyHelper.PriceFormatter("45.00", main)),
                texts(rows, R.id.list_item_sub_category_price));
        assertEquals("Family Platters", title.getText().toString());

        // Back steps up one level inside the same nested screen rather than popping the fragment.
        main.onBackPressed();
        // The nested-name id reappears only after the level list is restored, so its row count
        // marks the return.
        TestStore.waitFor("the level above", () -> texts(rows, R.id.list_item_nested_category_name).size() == 2);
        assertEquals(Arrays.asList("Family Platters", "Party Platters"), texts(rows, R.id.list_item_nested_category_name));
        assertEquals("Platters", title.getText().toString());
        // Platters has no description at the store.
        assertEquals(View.GONE, screen.findViewById(R.id.subcategory_desc).getVisibility());
    }

    @Test
    public void returningFromAScreenOnTopShowsTheSameLevel() {
        MainActivity main = TestStore.launch();
        clickRow(main, TestStore.top(main), R.id.recyclerCategory, R.id.list_item_shopping_tv_title, "Brisket");
        TestStore.waitFor("nested screen", () -> TestStore.top(main) instanceof NestedCategoryFragment);
        List<String> top = Arrays.asList("Smoked Brisket", "Platters");
        // Leaves for another screen and comes back, then expects the same first-level rows as
        // before leaving.
        assertEquals(top, levelAfterPickupLocations(main, "Brisket"));

        clickRow(main, TestStore.top(main), R.id.recyclerNestedCategory, R.id.list_item_nested_category_name, "Platters");
        assertEquals(Arrays.asList("Family Platters", "Party Platters"), levelAfterPickupLocations(main, "Platters"));
        main.onBackPressed();
        RecyclerView rows = TestStore.top(main).getView().findViewById(R.id.recyclerNestedCategory);
        // Compares the whole list with the first level, so a stale second level would keep
        // waiting.
        TestStore.waitFor("the level above", () -> texts(rows, R.id.list_item_nested_category_name).equals(top));
        assertEquals("Brisket", TestStore.text(TestStore.top(main).getView(), R.id.txtTitle));
    }

    /** Opens the pickup locations from the drawer, goes back, and answers the rows of the category screen shown again. */
    private static List<String> levelAfterPickupLocations(MainActivity main, String title) {
        // Opens a drawer screen that covers the nested category screen.
        TestStore.click(main.findViewById(R.id.nav_add_locations));
        // Waits only until the category screen is no longer on top, whatever replaces it.
        TestStore.waitFor("pickup locations", () -> !(TestStore.top(main) instanceof NestedCategoryFragment));
        main.onBackPressed();
        TestStore.waitFor("category screen", () -> TestStore.top(main) instanceof NestedCategoryFragment);
        View screen = TestStore.top(main).getView();
        assertEquals(title, TestStore.text(screen, R.id.txtTitle));
        RecyclerView rows = screen.findViewById(R.id.recyclerNestedCategory);
        // After returning, the rows may be rebuilt, so an empty list is treated as not ready yet.
        TestStore.waitFor("rows", () -> !texts(rows, R.id.list_item_nested_category_name).isEmpty());
        return texts(rows, R.id.list_item_nested_category_name);
    }

    @Test
    public void leafTileShowsItsProductsAndATileOpensTheProduct() {
        MainActivity main = TestStore.launch();
        Fragment sub = openLeaf(main, "Sides");
        RecyclerView products = sub.getView().findViewById(R.id.recyclerProducts);
        assertEquals(Arrays.asList("Seasoned Fries", "Coleslaw", "Mac and Cheese", "Smoked Beans"),
                texts(products, R.id.list_item_sub_category_name));
        assertEquals("Sides", TestStore.text(sub.getView(), R.id.txtTitle));

        // Goes home and opens the tile again, so the next tap acts on a fresh SubCategoryFragment
        // instead of the earlier reference.
        main.onBackPressed();
        TestStore.waitFor("home", () -> TestStore.top(main) instanceof HomeFragment);
        sub = openLeaf(main, "Sides");
        clickRow(main, sub, R.id.recyclerProducts, R.id.list_item_sub_category_name, "Coleslaw");
        TestStore.waitFor("product screen", () -> TestStore.top(main) instanceof ProductDetailFragment);
        // The opened product is stored on the activity, and its SKU shows which row was tapped.
        assertEquals("SIDE-SLAW", main.getmProductsListByCategory().getSku());
    }

    @Test
    public void headerImageOpensTheFullScreenViewer() {
        MainActivity main = TestStore.launch();
        clickRow(main, TestStore.top(main), R.id.recyclerCategory, R.id.list_item_shopping_tv_title, "Brisket");
        TestStore.waitFor("nested screen", () -> TestStore.top(main) instanceof NestedCategoryFragment);
        TestStore.click(TestStore.top(main).getView().findViewById(R.id.ivHeaderImage));
        // Robolectric records started activities instead of running them; this takes the intent
        // the header tap sent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(fullscreen_activity.class.getName(), intent.getComponent().getClassName());
        // The image extra is built from base_url plus the category image path.
        assertEquals(main.getString(R.string.base_url) + "media/category-10.png", intent.getStringExtra("imagename"));
        // Starts the viewer with that intent. With an image name it shows the zoom view and hides
        // the slider.
        fullscreen_activity viewer = Robolectric.buildActivity(fullscreen_activity.class, intent).setup().get();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.ivZoom).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.image_slider).getVisibility());

        // Without an image the viewer slides over the shared list (the product screen's path).
        Constants.IMAGES = new ArrayList<>(Arrays.asList(main.getString(R.string.base_url) + "media/a.png", main.getString(R.string.base_url) + "media/b.png"));
        // Without an intent there is no image extra, so the viewer reads the static
        // Constants.IMAGES set just above: two entries give two pages.
        viewer = Robolectric.buildActivity(fullscreen_activity.class).setup().get();
        ViewGroup slider = viewer.findViewById(R.id.image_slider);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // The pager is the slider's first child, and its adapter count equals the list length.
        assertEquals(2, ((ViewPager) slider.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void searchShowsTheCountOfMatchingProducts() {
        MainActivity main = TestStore.launch();
        // The search icon appears only after the toolbar is ready, so it is awaited before
        // clicking.
        TestStore.waitFor("search icon", () -> main.findViewById(R.id.imgSearch) != null);
        TestStore.click(main.findViewById(R.id.imgSearch));
        // The search dialog is the most recently shown one right after the tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogSearch);
        SearchView searchView = dialog.findViewById(R.id.search_searchview);
        TextView count = dialog.findViewById(R.id.search_tv);
        TextView query = dialog.findViewById(R.id.search_tv_bold);

        // Submitting (true) starts the search, not just typing.
        searchView.setQuery("platter", true);
        // The count stays empty until the first result arrives.
        TestStore.waitFor("results", () -> count.getText().length() > 0);
        assertEquals("4", count.getText().toString());
        assertEquals("platter", query.getText().toString());

        searchView.setQuery("zzz", true);
        // The count is already filled from the previous query, so the wait keys on the echoed
        // query text changing instead.
        TestStore.waitFor("no results", () -> "zzz".equals(query.getText().toString()));
        assertEquals("0", count.getText().toString());
    }

    @Test
    public void onlyANewerLiveVersionShowsTheUpdateDialog() {
        MainActivity main = TestStore.launch();
        // At launch, with the store's default live version, no update dialog is shown.
        assertFalse(updateDialogShown(main));
        // Values that must not trigger the dialog: the same or an older version, and a
        // comma-joined string. The failing value is passed as the assertion message.
        for (String live : new String[]{"1.0.4", "1.0.3", "0.9.9", "1.0.5,1.0.4"}) {
            showHomeWithLiveVersion(main, live);
            assertFalse(live, updateDialogShown(main));
        }
        // Strictly newer versions must show the force-update dialog.
        for (String live : new String[]{"1.0.5", "1.1.0"}) {
            showHomeWithLiveVersion(main, live);
            assertTrue(live, updateDialogShown(main));
        }
    }

    @Test
    public void popupUrlShowsThePopup() {
        // The popup URL is set on the server before launch, because the popup is checked right
        // after launching.
        TestStore.server.setPopupUrl(RuntimeEnvironment.getApplication().getString(R.string.base_url) + "media/popup.png");
        TestStore.launch();
        boolean shown = false;
        // Scans every shown dialog, since another one may be the latest. A dialog counts only if
        // it is still showing and contains the popup image view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown |= dialog.isShowing() && dialog.findViewById(R.id.ivPopup) != null;
        }
        assertTrue(shown);
    }

    @Test
    public void nextPageLoadsOnScrollUntilTheTotalCount() {
        MainActivity main = TestStore.launch();
        clickRow(main, TestStore.top(main), R.id.recyclerCategory, R.id.list_item_shopping_tv_title, "Sandwiches");
        TestStore.waitFor("nested screen", () -> TestStore.top(main) instanceof NestedCategoryFragment);
        View screen = TestStore.top(main).getView();
        RecyclerView rows = screen.findViewById(R.id.recyclerNestedCategory);
        NestedScrollView scroll = screen.findViewById(R.id.nestedView);
        // Sandwiches has two child levels; waiting for both keeps the next tap from running before
        // the rows are bound.
        TestStore.waitFor("levels", () -> texts(rows, R.id.list_item_nested_category_name).size() == 2);
        clickRow(main, TestStore.top(main), R.id.recyclerNestedCategory, R.id.list_item_nested_category_name, "Classic Sandwiches");
        TestStore.waitFor("first page", () -> rows.getAdapter() instanceof SubCategoryListAdapter);
        // The first page holds 26 of the 30 products the second scroll expects.
        assertEquals(26, rows.getAdapter().getItemCount());

        // Scrolling to the bottom asks for the next page, which brings the count to 30.
        scrollToEnd(scroll);
        TestStore.waitFor("second page", () -> rows.getAdapter().getItemCount() == 30);
        scrollToEnd(scroll);
        // A second scroll at the total must not open a loading dialog or add rows.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse("no request past the total", progress instanceof DialogLoading && progress.isShowing());
        assertEquals(30, rows.getAdapter().getItemCount());
    }

    private static Fragment openLeaf(MainActivity main, String tile) {
        clickRow(main, TestStore.top(main), R.id.recyclerCategory, R.id.list_item_shopping_tv_title, tile);
        // Sides is a leaf tile, so it opens the sub category screen directly.
        TestStore.waitFor("sub category screen", () -> TestStore.top(main) instanceof SubCategoryFragment);
        RecyclerView products = TestStore.top(main).getView().findViewById(R.id.recyclerProducts);
        // Waits for exactly four products, so this helper fits only tiles that have four.
        TestStore.waitFor("products", () -> texts(products, R.id.list_item_sub_category_name).size() == 4);
        return TestStore.top(main);
    }

    private static void scrollToEnd(NestedScrollView scroll) {
        // Waits for layout first so the child bottom and the scroll height are real values.
        TestStore.waitFor("layout", () -> !scroll.isLayoutRequested());
        // Scrolls so the last pixel of the content is at the bottom; for example, a content bottom
        // of 3000 and a height of 800 give y = 2200.
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
        // What the window does on its next draw after a scroll; Robolectric's window does not draw.
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    private static void showHomeWithLiveVersion(MainActivity main, String live) {
        // Closes earlier dialogs so the check afterwards sees only what this live value shows.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // Reads the saved one-shot response, replaces its Android latest version and saves it
        // again; home reads it when shown.
        PrefManager prefManager = new PrefManager();
        OneShotModel oneShot = prefManager.getOneSlotResponse(main);
        oneShot.getAppVersionLatest().setAndroid(live);
        prefManager.setOneSlotResponse(main, oneShot);
        // Re-shows home through the drawer. The wait also requires a view, because the version
        // check runs on the shown home.
        TestStore.click(main.findViewById(R.id.nav_home));
        TestStore.waitFor("home", () -> TestStore.top(main) instanceof HomeFragment && TestStore.top(main).getView() != null);
    }

    private static boolean updateDialogShown(MainActivity main) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.txt_warning);
            // Matches the update dialog by its warning text being exactly the force_update string,
            // and only while it is showing.
            if (dialog.isShowing() && text != null && main.getString(R.string.force_update).equals(text.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** Waits for the row showing the text in the fragment's list, then taps it. */
    private static void clickRow(MainActivity main, Fragment fragment, int listId, int textId, String text) {
        RecyclerView list = fragment.getView().findViewById(listId);
        // Waits until a bound row shows the text, since rows bind asynchronously.
        TestStore.waitFor(text, () -> texts(list, textId).contains(text));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView view = list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId);
            if (text.equals(view.getText().toString())) {
                // Home tiles are tapped on their title view; other lists are tapped on the whole
                // row.
                TestStore.click(listId == R.id.recyclerCategory ? view : list.findViewHolderForAdapterPosition(i).itemView);
                return;
            }
        }
    }

    /** The texts of the laid-out rows, in adapter order. */
    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // With no adapter yet it returns an empty list, so wait conditions read as not ready
        // instead of throwing.
        if (list.getAdapter() == null) return texts;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Positions without a bound holder or without the text view are skipped, so the result
            // can be shorter than the adapter count.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView view = holder == null ? null : holder.itemView.findViewById(textId);
            if (view != null) texts.add(view.getText().toString());
        }
        return texts;
    }
}
