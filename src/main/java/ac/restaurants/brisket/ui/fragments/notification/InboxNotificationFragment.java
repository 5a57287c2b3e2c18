/*
 * Fetches the notifications the notification service holds for this device and shows them as rows,
 * or shows the no-data text when the list is empty. The activity kept in onAttach supplies the
 * device id, resources, dialogs and the top-fragment tag, so it must be set before onCreateView
 * sends the request; the fragment lifecycle runs onAttach first. The reply arrives on the Retrofit
 * callback, which hides the progress shown before the call and appends one row per notification
 * through HistoryFragment.addRow.
 */
package ac.restaurants.brisket.ui.fragments.notification;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.Notifications;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.ui.fragments.HistoryFragment;
import ac.restaurants.brisket.utility.Constants;
import ac.restaurants.brisket.utility.TextViewCustom;
import ac.restaurants.brisket.utility.Utility;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The notifications the notification service holds for this device: title, text and date; or a
 * line saying there are none.
 */
public class InboxNotificationFragment extends Fragment {

    /**
     * callGetNotifications only appends rows to this container; nothing in this class removes
     * earlier rows.
     */
    private LinearLayout layoutRows;
    /**
     * Visible only when the service answers 200 with an empty list.
     */
    private TextViewCustom txtNoData;
    /**
     * Set in onAttach, and cast to MainActivity in onStart, so the host must be a MainActivity.
     */
    private Activity activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inbox_notification, container, false);
        layoutRows = view.findViewById(R.id.layoutRows);
        txtNoData = view.findViewById(R.id.txtNoData);
        // The request is sent each time the view is created, so a recreated view loads the list
        // again into its new, empty layout.
        callGetNotifications();
        return view;
    }

    /**
     * Reports this fragment's tag to MainActivity on every start, including a return from the back
     * stack.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) activity).setCurrentTopFragment("inbox_notification_fragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be an Activity, or this cast throws.
        activity = (Activity) context;
    }

    private void callGetNotifications() {
        Utility.showProgress(activity);
        // ANDROID_ID identifies the device to the notification service, so the list depends on the
        // device, not on a logged-in customer.
        String deviceSerial = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // createService gets null in place of a customer token.
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, null);
        Call<ArrayList<Notifications>> call = apiInterface.getNotifications(1, deviceSerial,
                activity.getString(R.string.notification_api_key), activity.getString(R.string.notification_application_id), Constants.PLATFORM_ID);
        call.enqueue(new Callback<ArrayList<Notifications>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<Notifications>> call, @NonNull Response<ArrayList<Notifications>> response) {
                // Progress is cancelled before the early return, so an error does not leave the
                // progress dialog showing.
                Utility.cancelProgress();
                ArrayList<Notifications> notifications = response.body();
                // Any status other than 200, or a missing body, shows the general error and leaves
                // the layout untouched.
                if (response.code() != 200 || notifications == null) {
                    Utility.alertDialog(activity, activity.getString(R.string.general_error), false);
                    return;
                }
                // A body of [] shows txtNoData and adds no rows; a list of one or more items hides
                // it.
                txtNoData.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
                for (Notifications notification : notifications) {
                    // Each notification becomes one row of title, message and creation date, in
                    // the order the service sent them.
                    HistoryFragment.addRow(layoutRows, notification.getTitle(), notification.getMessage(), notification.getCreatedAt());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Notifications>> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }
}
