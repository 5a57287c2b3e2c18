/*
 * Loads the gateway page for the current checkout in a WebView with JavaScript on, and watches
 * each navigation. A URL starting with the app's package name is not loaded; instead it ends this
 * screen and goes to MainActivity as view data. Every other URL loads in the WebView as usual.
 */
package ac.restaurants.brisket.ui.fragments;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.ui.activities.MainActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The payment gateway's page for PurchaseFragment.checkoutId. When the page sends the browser to
 * the app's own scheme, this screen closes and the address is handed to MainActivity, which asks
 * the purchase screen for the payment status.
 */
public class WebviewPaymentFragmnent extends Fragment {

    public static int isfromwebview;
    Activity activity;
    View mView;

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_webview_payment, container, false);
        WebView webViewPayment = mView.findViewById(R.id.webViewPayment);
        webViewPayment.getSettings().setJavaScriptEnabled(true);
        webViewPayment.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the app address, while returning
                // false for other URLs lets the WebView follow them itself.
                if (url.startsWith("ac.restaurants.brisket")) {
                    ((AppCompatActivity) activity).getSupportFragmentManager().popBackStack();
                    // Naming MainActivity as the explicit target sends the address straight to it
                    // as the intent's data.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url), activity, MainActivity.class));
                    return true;
                }
                return false;
            }
        });
        // The page address is the base URL string plus the payment path and the checkout id that
        // PurchaseFragment stored before opening this screen.
        webViewPayment.loadUrl(getString(R.string.base_url) + "payment?checkoutId=" + PurchaseFragment.checkoutId);
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) activity).setCurrentTopFragment("webview_payment_fragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The casts in this class need the host to be a MainActivity, which is also an
        // AppCompatActivity.
        activity = (Activity) context;
    }
}
