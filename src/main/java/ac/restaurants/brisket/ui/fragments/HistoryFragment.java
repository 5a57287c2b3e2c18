/*
 * Loads the logged-in customer's order history and lists each order as a row through the static
 * addRow, which other screens also call. onAttach stores the activity that every later step uses.
 * onCreateView binds the list and the empty-state text before it sends the request, because the
 * callback writes into both views. A non-200 code or a missing body shows the general error, and a
 * network failure shows the exception's message.
 */
package ac.restaurants.brisket.ui.fragments;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.response.BillingHistory;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.utility.MyApplication;
import ac.restaurants.brisket.utility.MyHelper;
import ac.restaurants.brisket.utility.PrefManager;
import ac.restaurants.brisket.utility.TextViewCustom;
import ac.restaurants.brisket.utility.TextViewCustomBold;
import ac.restaurants.brisket.utility.Utility;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
 * The customer's previous orders: number, total with status, and date; or a line saying there
 * are none.
 */
public class HistoryFragment extends Fragment {

    /**
     * Each order row is appended here, in the order the server returns the orders.
     */
    private LinearLayout layoutRows;
    /**
     * Made visible only when the server returns an empty list; one or more orders hide it.
     */
    private TextViewCustom txtNoData;
    /**
     * Set in onAttach, which runs before onCreateView, so the progress dialog, the token lookup
     * and the dialogs all have a context.
     */
    private Activity activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        layoutRows = view.findViewById(R.id.layoutRows);
        txtNoData = view.findViewById(R.id.txtNoData);
        // The request goes out once per view creation, after the views above are bound.
        callGetHistory();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) activity).setCurrentTopFragment("history_fragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires an Activity host; onStart later also requires that host to be a
        // MainActivity.
        activity = (Activity) context;
    }

    private void callGetHistory() {
        Utility.showProgress(activity);
        MyApplication myApp = (MyApplication) activity.getApplicationContext();
        // The history belongs to the logged-in customer, so the service is built with the user
        // token, not the admin token that the catalogue screens use.
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        Call<ArrayList<BillingHistory>> call = apiInterface.GetHistory(new PrefManager().getAppLanguage(activity));
        call.enqueue(new Callback<ArrayList<BillingHistory>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<BillingHistory>> call, @NonNull Response<ArrayList<BillingHistory>> response) {
                // The progress dialog opened in callGetHistory is closed first, on the error path
                // and the success path alike.
                Utility.cancelProgress();
                ArrayList<BillingHistory> orders = response.body();
                // The code check alone is not enough, since the body can still be null; either
                // case ends in the general error and adds no rows.
                if (response.code() != 200 || orders == null) {
                    Utility.alertDialog(activity, activity.getString(R.string.general_error), false);
                    return;
                }
                // An empty list shows the no-data text and the loop adds nothing; three orders
                // hide the text and add three rows.
                txtNoData.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
                for (BillingHistory order : orders) {
                    // The title is the order-number string filled with the increment id, and the
                    // date is createdAt as sent. For a total of 12.5 with status pending, the text
                    // is the formatted price followed by " - pending".
                    addRow(layoutRows, activity.getString(R.string.lbl_order_number, order.getIncrementId()),
                            MyHelper.PriceFormatter(order.getGrandTotal(), activity) + " - " + order.getStatus(), order.getCreatedAt());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<BillingHistory>> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }

    /**
     * Adds a row of title, text and date to the list; the notifications inbox lists its
     * notifications with it too.
     */
    public static void addRow(LinearLayout layoutRows, String title, String text, String date) {
        // The row is inflated with the list as its parent but not attached, so it gets the list's
        // layout params; addView then attaches it.
        View row = LayoutInflater.from(layoutRows.getContext()).inflate(R.layout.list_item_account, layoutRows, false);
        ((TextViewCustomBold) row.findViewById(R.id.txtRowTitle)).setText(title);
        ((TextViewCustom) row.findViewById(R.id.txtRowText)).setText(text);
        ((TextViewCustom) row.findViewById(R.id.txtRowDate)).setText(date);
        layoutRows.addView(row);
    }
}
