package ac.restaurants.brisket.utility;

import ac.restaurants.brisket.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Fragment transactions in the main screen's container. Every screen is put on the back stack
 * under its tag, so the screen at the bottom of the stack (home) is one entry.
 */
public class FragmentHelper {

    public FragmentHelper() {
    }

    /**
     * Empties the back stack, then shows the fragment as its only entry.
     */
    public void fragmentRemoveAllThenReplace(FragmentActivity activity, Fragment fragment, String tag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Pops every entry synchronously, before the commit below, so the new fragment becomes the
        // stack's only entry.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * The current fragment's view is destroyed, and pressing back restores it from the stack.
     */
    public void fragmentReplacer(FragmentActivity activity, Fragment fragment, String tag) {
        // commit() throws once the activity has saved its state, so these methods may only be
        // called while it is running.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Puts the fragment on top of the current one, which stays in the container below it.
     */
    public void addFragment(FragmentActivity activity, Fragment fragment, String tag) {
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public void fragmentReplacerWithBundle(FragmentActivity activity, Fragment fragment, Bundle bundle, String tag) {
        // Arguments must be set before the fragment is added, which is why they are set ahead of
        // the transaction.
        fragment.setArguments(bundle);
        fragmentReplacer(activity, fragment, tag);
    }

    public void fragmentAdderWithBundle(FragmentActivity activity, Fragment fragment, Bundle bundle, String tag) {
        fragment.setArguments(bundle);
        addFragment(activity, fragment, tag);
    }

    /**
     * Shows a fresh instance of a screen in place of the current one, without a tag.
     */
    public void fragmentRefresher(FragmentActivity activity, Fragment fragment) {
        // With a null tag, the fragment cannot be found by tag and its stack entry has no name.
        fragmentReplacer(activity, fragment, null);
    }
}
