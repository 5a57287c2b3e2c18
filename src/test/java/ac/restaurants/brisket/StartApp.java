/*
 * A single Robolectric test that launches the app through its launcher, waits for the home
 * fragment and its network calls, then walks the visible views of the toolbar, home fragment and
 * drawer and prints a text outline. It asserts nothing beyond its waits; its output is meant for
 * reading. print works depth-first, writing texts, list sizes and slider page counts, and skips
 * hidden branches.
 */
package ac.restaurants.brisket;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ac.restaurants.brisket.ui.activities.MainActivity;

/**
 * The start command (README): starts the store stand-in and the app's launcher in Robolectric,
 * follows it to the main screen and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Starts the test store server and resets static app state before the test, then stops the
     * server after it.
     */
    @Rule
    public final TestRule store = TestStore.rule();

    @Test
    public void run() {
        MainActivity main = TestStore.launch();
        TestStore.waitFor("home content", () -> TestStore.top(main).getView() != null);
        // Let home's own requests (slider, categories) answer before the screen is printed.
        long end = System.currentTimeMillis() + 3000;
        // The condition depends only on the clock, so this keeps idling the main looper for about
        // three seconds and lets queued callbacks run.
        TestStore.waitFor("home requests", () -> System.currentTimeMillis() > end);
        StringBuilder out = new StringBuilder("\n=== Main screen (" + main.getCurrentTopFragment() + ") ===\n");
        print(main.findViewById(R.id.toolbar), out, "toolbar: ");
        print(TestStore.top(main).getView(), out, "");
        out.append("=== Drawer ===\n");
        // Index 1 takes the view after the main content as the drawer panel; reordering the layout
        // would make this print the wrong view.
        ViewGroup drawerPanel = (ViewGroup) ((DrawerLayout) main.findViewById(R.id.drawer_layout)).getChildAt(1);
        for (int i = 0; i < drawerPanel.getChildCount(); i++) {
            print(drawerPanel.getChildAt(i), out, "");
        }
        System.out.println(out);
    }

    private static void print(View view, StringBuilder out, String prefix) {
        // A hidden parent hides its whole subtree, so returning here also skips its children.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        // An empty text prints nothing, but the view is still passed on to the container check
        // below.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(prefix).append(((TextView) view).getText()).append('\n');
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            out.append(prefix).append("[list of ").append(((RecyclerView) view).getAdapter().getItemCount())
                    .append(" items]\n");
        } else if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            out.append(prefix).append("[slider of ").append(((ViewPager) view).getAdapter().getCount())
                    .append(" images]\n");
        }
        // Only containers recurse; a RecyclerView is a ViewGroup, so its rows are printed after
        // its count line.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out, prefix);
            }
        }
    }
}
