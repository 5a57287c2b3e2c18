/*
 * Runs the app's main screen: a navigation drawer, a toolbar with search and cart badge, and a
 * content area whose fragments are swapped through FragmentHelper. On creation it applies the
 * stored locale, may show a promotional popup, wires the drawer, and either refreshes the user
 * token from saved credentials or loads the home screen. forceUpdate compares the server's Android
 * version with the built-in version string; when the build passes, it loads the cart count and
 * customer profile once per login, and otherwise it shows a blocking update dialog. The cart total
 * lives in the static counter, which getList fills and onCreateOptionsMenu draws after refresh
 * invalidates the menu. Back presses, logout and start-up clear shared state (preferences, static
 * flags and the option-selection fields) based on the fragment tag recorded in currentTopFragment.
 */
package ac.restaurants.brisket.ui.activities;

import ac.restaurants.brisket.Interface.NestedCategoryBackPress;
import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.request.GetPaymentStatusRequest;
import ac.restaurants.brisket.model.request.RemoveNotificationDataRequest;
import ac.restaurants.brisket.model.request.ShippingInformationRequest;
import ac.restaurants.brisket.model.response.Cart;
import ac.restaurants.brisket.model.response.CustomAttribute;
import ac.restaurants.brisket.model.response.GetPaymentStatusResponse;
import ac.restaurants.brisket.model.response.Option;
import ac.restaurants.brisket.model.response.ProfileInfo;
import ac.restaurants.brisket.model.response.RemoveNotificationDataResponse;
import ac.restaurants.brisket.model.response.ShippingInformationResponse;
import ac.restaurants.brisket.model.response.Value;
import ac.restaurants.brisket.pagination.Product;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.ui.adapters.ImageSliderAdapter;
import ac.restaurants.brisket.ui.adapters.ImageSliderHomeAdapter;
import ac.restaurants.brisket.ui.adapters.SubCategoryListAdapter;
import ac.restaurants.brisket.ui.dialog.DialogCall;
import ac.restaurants.brisket.ui.dialog.DialogSearch;
import ac.restaurants.brisket.ui.dialog.DialogWarning;
import ac.restaurants.brisket.ui.fragments.CartFragment;
import ac.restaurants.brisket.ui.fragments.ChangePasswordFragment;
import ac.restaurants.brisket.ui.fragments.DeliveryFragment;
import ac.restaurants.brisket.ui.fragments.HistoryFragment;
import ac.restaurants.brisket.ui.fragments.HomeFragment;
import ac.restaurants.brisket.ui.fragments.MyProfileFragment;
import ac.restaurants.brisket.ui.fragments.OptionSelectionFragment;
import ac.restaurants.brisket.ui.fragments.PicupLocationscreen;
import ac.restaurants.brisket.ui.fragments.ProductDetailFragment;
import ac.restaurants.brisket.ui.fragments.PurchaseFragment;
import ac.restaurants.brisket.ui.fragments.WebviewPaymentFragmnent;
import ac.restaurants.brisket.ui.fragments.notification.InboxNotificationFragment;
import ac.restaurants.brisket.utility.Constants;
import ac.restaurants.brisket.utility.DialogExitApp;
import ac.restaurants.brisket.utility.DialogLogout;
import ac.restaurants.brisket.utility.FragmentHelper;
import ac.restaurants.brisket.utility.MyApplication;
import ac.restaurants.brisket.utility.MyHelper;
import ac.restaurants.brisket.utility.PrefManager;
import ac.restaurants.brisket.utility.TextViewCustom;
import ac.restaurants.brisket.utility.Utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements DialogLogout.OnOkClick, DialogExitApp.OnExitClick {
    /**
     * Public page address. getFacebookPageURL embeds it in the modal deep link and returns it
     * unchanged when the app package is absent.
     */
    public static String FACEBOOK_URL="https://www.facebook.com/SamplePage";
    public static String FACEBOOK_PAGE_ID = "SamplePage";
    /**
     * These profile fields are filled from the customer-info response in callGetCustomerInfo.
     * Because they are static, they outlive this activity instance and other classes can read them
     * directly.
     */
    public static int profileid;
    public static String profile_fname;
    public static String profile_email;
    public static String profile_lname;
    public static String customer_id;
    /**
     * Registered through setNestedCategoryBackPress. onBackPressed hands the press to it instead
     * of popping the stack when the top tag is NestedCategoryFragment.
     */
    public static NestedCategoryBackPress nestedCategoryBackPress;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    DrawerLayout drawer;
    ImageView ivInsta,ivFb;
    private TextView txtLogout, txtNavChnagePassword, txtNavNotifications;
    private View viewNavNotifications, viewNavChangePassword;
    TextView txtCartBadge;
    /**
     * Tag of the screen now on top, set through setCurrentTopFragment. While it is null, the
     * header tap, the search icon and the login-gated drawer and cart actions that check it do
     * nothing.
     */
    private String currentTopFragment;
    /**
     * Product whose options are being chosen. resetProductData clears its selections and replaces
     * it with an empty Product.
     */
    private Product mProductsListByCategory;
    MyApplication myApp;
    /**
     * Guard for callGetCustomerInfo inside forceUpdate: 0 means not yet fetched for this login.
     * callRemoveNotificationData sets it back to 0.
     */
    public static  int countmain = 0 ;
   /**for optionScreen*/
    private Double checkBoxFinalPrice = 0.0;
    /**
     * Running price contributions from radio and checkbox option choices. Both start at 0.0 and go
     * back to 0.0 in resetProductData.
     */
    private Double radioButtonFinalPrice = 0.0;
    private List<Value> optionArray = new ArrayList<>();
    /**
     * Guard for the getList call inside forceUpdate, reset to 0 on logout just like countmain.
     */
    public static  int count = 0 ;
    private String checkBoxValues = "";
    private String radioButtonValue = "";
    /**
     * Sum of item quantities in the server cart, written by getList and shown as the toolbar badge
     * when above zero.
     */
    public static int counter;

    /**
     * Invalidating the options menu makes onCreateOptionsMenu run again, so the badge is rebuilt
     * from the current counter. A null activity is ignored.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public static void refresh(Activity activity) {
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Fetches the signed-in customer's cart with the given token and totals the item quantities
     * into the static counter. For example, items with quantities 2 and 3 give counter 5. A
     * non-200 reply sets counter to 0. A 200 reply with a null body leaves the previous value.
     * Both outcomes then redraw the menu through refresh. A network failure shows an alert and
     * leaves counter and the menu untouched.
     */
    public static void getList(Activity activity, String tokens) {
        // Request start
        Log.d("responsetime", "cart_items/me: calling");
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, tokens);
        Call<ArrayList<Cart>> call = apiInterface.GetNewCustomerCartItem(new PrefManager().getAppLanguage(activity));
        call.enqueue(new Callback<ArrayList<Cart>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<Cart>> call, @NonNull Response<ArrayList<Cart>> response) {
                Log.d("ergereg", response.code() + "");
                if (response.code() == 200) {
                    Log.d("responsetime", "cart_items/me: response");
                    ArrayList<Cart> cartArrayList = response.body();

                    if (cartArrayList != null) {
                        // Reset before summing so that repeated calls replace the total instead of
                        // adding to it.
                        counter = 0;
                        for (int i = 0; i < cartArrayList.size(); i++) {
                            counter = counter + cartArrayList.get(i).getQty();
                        }
                    }
                } else {
                    counter = 0;
                }
                refresh(activity);
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Cart>> call, @NonNull Throwable t) {
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }

    public String getRadioButtonValue() {
        return radioButtonValue;
    }

    public void setRadioButtonValue(String radioButtonValue) {
        this.radioButtonValue = radioButtonValue;
    }

    public Product getmProductsListByCategory() {
        return mProductsListByCategory;
    }

    public void setmProductsListByCategory(Product mProductsListByCategory) {
        this.mProductsListByCategory = mProductsListByCategory;
    }

    public String getCheckBoxValues() {
        return checkBoxValues;
    }

    public void setCheckBoxValues(String checkBoxValues) {
        this.checkBoxValues = checkBoxValues;
    }

    /**
     * Returns the field itself, so a caller that changes the list changes this activity's option
     * state.
     */
    public List<Value> getOptionArray() {
        return optionArray;
    }

    public void setOptionArray(List<Value> optionArray) {
        this.optionArray = optionArray;
    }

    public Double getRadioButtonFinalPrice() {
        return radioButtonFinalPrice;
    }

    public void setRadioButtonFinalPrice(Double radioButtonFinalPrice) {
        this.radioButtonFinalPrice = radioButtonFinalPrice;
    }

    public Double getCheckBoxFinalPrice() {
        return checkBoxFinalPrice;
    }

    public void setCheckBoxFinalPrice(Double checkBoxFinalPrice) {
        this.checkBoxFinalPrice = checkBoxFinalPrice;
    }


    /**
     * Clears the session locally, then tells the server to drop notification data for userId on
     * this platform. The token is emptied and the three counters go to 0, so after the next login
     * forceUpdate runs getList and callGetCustomerInfo again. The login screen is started before
     * the request is sent. This activity is not finished here. The server reply and any failure
     * are both ignored.
     */
    public void callRemoveNotificationData(FragmentActivity activity, MyApplication myApp, String userId) {
        myApp.setUserToken("");
        counter = 0;
        count = 0;
        countmain = 0;
        txtCartBadge.setText("");
        txtCartBadge.setVisibility(View.INVISIBLE);
        startActivity(new Intent(this, LoginSignupActivity.class));
        // The user token was emptied above, so this request is authorized with the admin token.
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
        Call<RemoveNotificationDataResponse> call = apiInterface.callRemoveNotificationData(new PrefManager().getAppLanguage(activity), new RemoveNotificationDataRequest(userId, Constants.PLATFORM_ID));
        call.enqueue(new Callback<RemoveNotificationDataResponse>() {
            @Override
            public void onResponse(@NonNull Call<RemoveNotificationDataResponse> call, @NonNull Response<RemoveNotificationDataResponse> response) {

            }

            @Override
            public void onFailure(@NonNull Call<RemoveNotificationDataResponse> call, @NonNull Throwable t) {

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is applied before super.onCreate and setContentView so that the layout
        // inflates with the selected language's resources.
        PrefManager prefManager = new PrefManager();
        MyHelper.setLocale(this, prefManager.getAppLanguage(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Reads the cached one-slot response, which must already be stored here because it is
        // dereferenced without a check. A null or empty popup URL skips the popup.
        String popupUrl = new PrefManager().getOneSlotResponse(this).getPopupUrl();

        if (popupUrl != null && !popupUrl.equalsIgnoreCase(""))
            Utility.PopupDialog(this, popupUrl, false);

        myApp = (MyApplication) getApplicationContext();

        drawer = findViewById(R.id.drawer_layout);
        txtLogout = findViewById(R.id.nav_logout);
        txtNavNotifications = findViewById(R.id.nav_notifications);
        txtNavChnagePassword = findViewById(R.id.nav_change_password);
        viewNavNotifications = findViewById(R.id.viewNavNotifications);
        viewNavChangePassword = findViewById(R.id.viewNavChangePassword);
        ivInsta = findViewById(R.id.ivInsta);
        ivFb = findViewById(R.id.ivFb);
        // Tints both social icons with the primary color. SRC_ATOP keeps the icon shape and
        // replaces only its color.
        ivInsta.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        ivFb.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView imgHeader = findViewById(R.id.imgHeader);
        setSupportActionBar(toolbar);
        // The instance-id result is only logged. No token is read or stored here.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.d("FirebaseonComplete", "onComplete: ");
                    return;
                }
                Log.d("token---Firebasmsg", "onComplete: token received");

            }
        });
        imgHeader.setOnClickListener(view -> {
            // Ignored until a top fragment tag has been recorded. The shared Constants lists are
            // then replaced with empty ones so that the home screen rebuilds its categories,
            // header images and products from scratch, and the back stack is cleared before home
            // is shown.
            if (getCurrentTopFragment() == null) return;
            Constants.childernListModels = new ArrayList<>();
            Constants.lists = new ArrayList<>();
            Constants.headerImageMap = new ArrayList<>();
            Constants.productList = new ArrayList<>();
            FragmentHelper fragmentHelper = new FragmentHelper();
            fragmentHelper.fragmentRemoveAllThenReplace(this, new HomeFragment(), "home_fragment");
        });

        // This local drawer hides the field of the same name. Both refer to the same layout view,
        // and the field is what handleSideMenu and onBackPressed use.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState matches the toolbar's drawer icon to the drawer's current open or closed
        // state.
        toggle.syncState();


        // A saved login re-requests the user token with the stored customer and password, and no
        // fragment is placed here on that path. A guest goes straight to the home fragment with
        // the back stack cleared.
        if (prefManager.getIsLogedin(this)) {
            MyHelper.getUserToken(this, prefManager.getUsernameAndPasswordLOGIN(this).getCustomer(), prefManager.getUsernameAndPasswordLOGIN(this).getPassword(), myApp, false);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("FROM_SPASLH", getIntent().getBooleanExtra("FROM_SPASLH", false));
            FragmentHelper fragmentHelper = new FragmentHelper();
            fragmentHelper.fragmentRemoveAllThenReplace(this, new HomeFragment(), "home_fragment");
        }

        // Must run after the view fields above are assigned, because the drawer listeners
        // dereference them.
        handleSideMenu();

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Set on every new intent, before any scheme or extras check.
        WebviewPaymentFragmnent.isfromwebview = 2;

        if (intent != null) {
            try {
                // Deep links using the app's own scheme make the fragment tagged purchase_fragment
                // check the payment status, using the checkout id held statically on
                // PurchaseFragment. A null scheme, missing data or no such fragment throws inside
                // this try, and the exception is printed and swallowed.
                if (intent.getScheme().equals("ac.restaurants.brisket")) {
                    Uri uri = intent.getData();
                    String checkoutResId = uri.getQueryParameter("id");

                    PurchaseFragment paymentFragment = (PurchaseFragment) getSupportFragmentManager().findFragmentByTag("purchase_fragment");
                    paymentFragment.callGetPaymentStatus(PurchaseFragment.checkoutId);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (intent != null) {

            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                assert bundle != null;
                // A missing extra reads as false, so an intent with extras but no notification
                // flag clears a flag stored earlier.
                boolean isNotification = bundle.getBoolean(Constants.IS_FROM_NOTIFICATION);
                Log.d("Constraints", "onNewIntent: isNotification" + isNotification);
                new PrefManager().setIsFromNotification(this, isNotification);
                // The notification payload is saved as is. If the key is absent, null is stored.
                String jsonString = intent.getExtras().getString("jsonString");
                new PrefManager().setNotificationJsonString(this, jsonString);
            }

        }
        // The flag is read back from preferences, so an intent without extras still acts on a flag
        // saved by an earlier intent. A flagged, logged-in user re-runs the token request. A
        // flagged guest is sent to a fresh home screen.
        if (new PrefManager().getIsFromNotification(this)) {
            if (new PrefManager().getIsLogedin(this)) {
                MyHelper.getUserToken(this, new PrefManager().getUsernameAndPasswordLOGIN(this).getCustomer(), new PrefManager().getUsernameAndPasswordLOGIN(this).getPassword(), myApp, false);
            } else {
                FragmentHelper fragmentHelper = new FragmentHelper();
                fragmentHelper.fragmentRemoveAllThenReplace(this, new HomeFragment(), "home_fragment");
            }

        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the drawer's login-dependent items, since the login state can change while
        // another activity, such as the login screen, is in front.
        setLoginLogOutText();
    }

    /**
     * Decides whether the installed version string may keep running. A live value containing
     * commas is a list of allowed versions, and it passes only on an exact match with the built-in
     * version. A single value is compared part by part as numbers (major, then minor, then patch).
     * Passing triggers the once-per-login cart and profile loads. Failing, with a non-empty live
     * value that differs from the built-in one, shows a non-cancelable update dialog.
     */
    public void forceUpdate() {
        String liveVersion = null;
        // Starts as true, so a parse error thrown before any branch assigns it, such as a
        // non-numeric part, leaves the build treated as up to date.
        boolean isUpToDate = true;

        // A missing Android entry is replaced with an empty string before it is read back.
        if (new PrefManager().getOneSlotResponse(this).getAppVersionLatest().getAndroid() == null) {
            new PrefManager().getOneSlotResponse(this).getAppVersionLatest().setAndroid("");
        }
        liveVersion = new PrefManager().getOneSlotResponse(this).getAppVersionLatest().getAndroid();
        try {
            String apiLiveVersionArray[];
            String currentVersionArray[];
            if (liveVersion.contains(",")) {
                apiLiveVersionArray = liveVersion.split(",");
                boolean found = false;
                // Example: a live value of "1.0.3,1.0.4" matches and passes. A value of
                // "1.0.3,1.0.5" has no match, so found stays false and the build is marked
                // outdated.
                for (String s : apiLiveVersionArray) {
                    if ("1.0.4".equalsIgnoreCase(s)) {
                        // The static count and countmain guards make the cart and profile requests
                        // run at most once per login, even if forceUpdate is called repeatedly;
                        // logout resets both.
                        if (myApp.getIsLogin() && count == 0) {
                            MainActivity.getList(this, myApp.getUserToken());
                            count++;
                        }
                        if (myApp.getIsLogin() && countmain == 0) {
                            Log.d("newdatannew", "newdatannewtwo");
                            callGetCustomerInfo();
                            countmain++;
                        }
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    isUpToDate = false;
                }
            } else {
                // Both strings are split on literal dots. The escaped pattern matters because
                // split takes a regular expression.
                apiLiveVersionArray = liveVersion.split("\\.");
                currentVersionArray = "1.0.4".split("\\.");

                // Fewer than three parts on either side counts as outdated. Example: a live value
                // of "2.0" fails here. An empty live value also fails, but the dialog check below
                // skips empty values.
                if (apiLiveVersionArray.length > 2 && currentVersionArray.length > 2) {


                    // A higher major version passes no matter what the minor and patch parts are.
                    // The next branch handles an equal major: it passes on a higher minor, or on
                    // an equal minor with a patch at least as high. Example: live "1.0.3" against
                    // the built-in "1.0.4" has equal major and minor and a patch of 4 ≥ 3, so it
                    // passes. Live "1.1.0" fails on minor 0 < 1.
                    if (Integer.parseInt(currentVersionArray[0]) > Integer.parseInt(apiLiveVersionArray[0])) {
                        isUpToDate = true;
                        if (myApp.getIsLogin() && count == 0) {
                            MainActivity.getList(this, myApp.getUserToken());
                            count++;
                        }
                        if (myApp.getIsLogin() && countmain == 0) {
                            Log.d("newdatannew", "newdatannewtwo");
                            callGetCustomerInfo();
                            countmain++;
                        }
                    } else if (Integer.parseInt(currentVersionArray[0]) == Integer.parseInt(apiLiveVersionArray[0]) && (Integer.parseInt(currentVersionArray[1]) > Integer.parseInt(apiLiveVersionArray[1]) || Integer.parseInt(currentVersionArray[1]) == Integer.parseInt(apiLiveVersionArray[1]) && Integer.parseInt(currentVersionArray[2]) >= (Integer.parseInt(apiLiveVersionArray[2])))) {
                        isUpToDate = true;
                        if (myApp.getIsLogin() && count == 0) {
                            MainActivity.getList(this, myApp.getUserToken());
                            count++;
                        }
                        if (myApp.getIsLogin() && countmain == 0) {
                            Log.d("newdatannew", "newdatannewtwo");
                            callGetCustomerInfo();
                            countmain++;
                        }
                    } else {
                        isUpToDate = false;

                    }
                } else {
                    isUpToDate = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Requires a non-empty live value that differs from the built-in string and a failed
        // check. The dialog cannot be dismissed by back or an outside touch, so the update button
        // is the only way out of it.
        if (liveVersion != null && !liveVersion.equalsIgnoreCase("") && !"1.0.4".equalsIgnoreCase(liveVersion) && !isUpToDate) {
            String appPackageName = getPackageName();
                Dialog dialog = new Dialog(MainActivity.this);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(R.layout.dialog_warning);
                TextViewCustom btnOkWarning = dialog.findViewById(R.id.btnokWarning);
                TextViewCustom tvTextWarning = dialog.findViewById(R.id.txt_warning);
                // When offline, a no-internet alert appears instead of the dialog. The update
                // button is still configured below, but the dialog is not shown.
                if (Utility.isNetworkAvailable(this)) {
                    tvTextWarning.setText(getString(R.string.force_update));
                    dialog.show();
                } else {
                    Utility.nointernetAlertDialog(this, getString(R.string.no_internet), false,
                            () -> {
                            });
                }
                btnOkWarning.setText(getString(R.string.update));
                btnOkWarning.setOnClickListener(view -> {
                    dialog.dismiss();
                    try {
                        // Opens the store app through the market scheme. If no app handles that
                        // scheme, ActivityNotFoundException is caught and the web store page opens
                        // instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                });

        }
        Log.d("liveVersion", "onResponse: liveVersion" + liveVersion);
    }


    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    void handleSideMenu() {
        // Home has no login or top-tag check. It clears the back stack and shows a new home
        // fragment every time.
        findViewById(R.id.nav_home).setOnClickListener(view -> {
            FragmentHelper fragmentHelper = new FragmentHelper();
            fragmentHelper.fragmentRemoveAllThenReplace(this, new HomeFragment(), "home_fragment");
            drawer.closeDrawer(Gravity.START);
        });
        findViewById(R.id.nav_my_profile).setOnClickListener(view -> {
            if (myApp.getIsLogin()) {
                if (getCurrentTopFragment() != null) {
                    if (!getCurrentTopFragment().equalsIgnoreCase("my_profile_fragment")) {
                        FragmentHelper fragmentHelper = new FragmentHelper();
                        fragmentHelper.fragmentReplacer(this, new MyProfileFragment(), "my_profile_fragment");
                    }
                }

            } else {
                DialogWarning dialog = new DialogWarning(this, this.getString(R.string.msg_not_user), Constants.NOT_USER);
                dialog.show();
            }
            drawer.closeDrawer(Gravity.START);
        });
        findViewById(R.id.nav_my_cart).setOnClickListener(view -> {
            if (myApp.getIsLogin()) {
                if (getCurrentTopFragment() != null) {
                    if (!getCurrentTopFragment().equalsIgnoreCase("cart_fragment")) {
                        FragmentHelper fragmentHelper = new FragmentHelper();
                        fragmentHelper.fragmentReplacer(this, new CartFragment(), "cart_fragment");
                    }
                }
            } else {
                DialogWarning dialog = new DialogWarning(this, this.getString(R.string.msg_not_user), Constants.NOT_USER);
                dialog.show();
            }

            drawer.closeDrawer(Gravity.START);
        });

        // Unlike profile and cart, history is replaced without checking the top tag, so tapping it
        // while history is shown loads it again.
        findViewById(R.id.nav_my_previous_order).setOnClickListener(view -> {
            if (myApp.getIsLogin()) {
                FragmentHelper fragmentHelper = new FragmentHelper();
                fragmentHelper.fragmentReplacer(this, new HistoryFragment(), "history_fragment");
            } else {
                DialogWarning dialog = new DialogWarning(this, this.getString(R.string.msg_not_user), Constants.NOT_USER);
                dialog.show();
            }

            drawer.closeDrawer(Gravity.START);
        });

        // Uses addFragment rather than the replacer calls used by the other items, and has no
        // login check here. Its visibility is managed by setLoginLogOutText instead.
        txtNavNotifications.setOnClickListener(view -> {
            FragmentHelper fragmentHelper = new FragmentHelper();
            fragmentHelper.addFragment(this, new InboxNotificationFragment(), "inbox_notification_fragment");
            drawer.closeDrawer(Gravity.START);
        });

        findViewById(R.id.nav_call_us).setOnClickListener(view -> {
            DialogCall dialogCall = new DialogCall(this);
            dialogCall.show();
            drawer.closeDrawer(Gravity.START);
        });
        txtNavChnagePassword.setOnClickListener(v -> {
            if (myApp.getIsLogin()) {
                if (getCurrentTopFragment() != null) {
                    if (!getCurrentTopFragment().equalsIgnoreCase("change_password_fragment")) {
                        FragmentHelper fragmentHelper = new FragmentHelper();
                        fragmentHelper.fragmentReplacer(this, new ChangePasswordFragment(), "change_password_fragment");
                    }
                }
            } else {
                DialogWarning dialog = new DialogWarning(this, this.getString(R.string.msg_not_user), Constants.NOT_USER);
                dialog.show();
            }
            drawer.closeDrawer(Gravity.START);
        });

        // For a guest, the item opens the login screen. For a logged-in user, it asks for
        // confirmation, and the OK answer arrives in onOkClick, registered as the dialog's
        // listener.
        txtLogout.findViewById(R.id.nav_logout).setOnClickListener(view -> {
            drawer.closeDrawer(Gravity.START);
            if (!new PrefManager().getIsLogedin(this)) {
                this.startActivity(new Intent(this, LoginSignupActivity.class));
            } else {
                DialogLogout dialogLogout = new DialogLogout(this, MainActivity.this.getString(R.string.are_you_sure_you_want_to_logout), MainActivity.this.getString(R.string.yes), MainActivity.this.getString(R.string.no));
                dialogLogout.setOnOkClick(MainActivity.this);
                dialogLogout.show();
            }

        });

        findViewById(R.id.ivTwitter).setVisibility(View.GONE);

        findViewById(R.id.ivFb).setOnClickListener(view -> {

            // The page opens only when the social app's package is installed, with the URL form
            // picked by getFacebookPageURL. Otherwise a short toast asks the user to install the
            // app.
            if (isPackageInstalled(MainActivity.this, "com.facebook.katana")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String facebookUrl = getFacebookPageURL(this);
                intent.setData(Uri.parse(facebookUrl));
                startActivity(intent);
            } else {
                Toast.makeText(myApp, "Please install app", Toast.LENGTH_SHORT).show();
            }

        });

        ivInsta.setOnClickListener(view -> {
            if (appInstalledOrNot("com.instagram.android")) {
                Uri uri = Uri.parse("https://www.instagram.com/sample_account");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                // Pins the intent to the app's package. If that package cannot handle it, the
                // catch opens the same address without a package, so any handler such as a browser
                // can take it.
                likeIng.setPackage("com.instagram.android");

                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.instagram.com/sample_account")));
                }
            } else {
                Toast.makeText(myApp, "Please install app", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.ivTwitter).setOnClickListener(view -> {
            if (appInstalledOrNot("com.twitter.android")) {
                Uri uri = Uri.parse("https://twitter.com/sampleaccount");
                Intent likeTwitter = new Intent(Intent.ACTION_VIEW, uri);

                likeTwitter.setPackage("com.instagram.android");

                try {
                    startActivity(likeTwitter);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://twitter.com/sampleaccount")));
                }
            } else {
                Toast.makeText(myApp, "Please install app", Toast.LENGTH_SHORT).show();
            }
        });
        // The language item is hidden, but its handler stays attached. It switches the stored
        // language, empties the cached category and item-size maps, and clears the static
        // visibility flags of the sliders, list and product detail.
        findViewById(R.id.nav_lang).setVisibility(View.GONE);
        findViewById(R.id.nav_lang).setOnClickListener(view -> {
            new PrefManager().changeLanguage(this);
            Constants.categoryHashMap = new HashMap<>();
            Constants.ITEM_SIZE = new HashMap<>();
            SubCategoryListAdapter.isVisible = false;
            ImageSliderAdapter.isVisible = false;
            ImageSliderHomeAdapter.isVisible = false;
            ProductDetailFragment.isVisible = false;
            drawer.closeDrawer(Gravity.START);
        });

        findViewById(R.id.nav_add_locations).setOnClickListener(view -> {

            drawer.closeDrawer(Gravity.START);
            Bundle bundle = new Bundle();
            // WhichScreen 1 tells the pickup-location screen how it was opened. It is added with
            // an empty tag, so currentTopFragment lookups by tag cannot find it.
            bundle.putInt("WhichScreen", 1);

            FragmentHelper fragmentAdd = new FragmentHelper();
            fragmentAdd.fragmentReplacerWithBundle(this, new PicupLocationscreen(), bundle, "");
        });

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so option selections and prices do not survive a return from
        // another activity.
        resetProductData();
    }

    /**
     * Clears every selection on the current product: each option's selected text goes to empty and
     * each value's selected flag to false. Then the product is replaced with an empty one and the
     * option list, both prices and both value strings are reset. A null product, or one without
     * options, skips straight to the reset.
     */
    public void resetProductData() {
        if (mProductsListByCategory != null
                && mProductsListByCategory.getOptions() != null
                && !mProductsListByCategory.getOptions().isEmpty()) {
            for (Option option : mProductsListByCategory.getOptions()) {
                option.setSelectedData("");
                if (option != null && option.getValues() != null && !option.getValues().isEmpty()) {
                    for (Value value : option.getValues()) {
                        value.setSelected(false);
                    }
                }
            }
        }

        setmProductsListByCategory(new Product());
        setOptionArray(new ArrayList<>());
        setRadioButtonFinalPrice(0.0);
        setCheckBoxFinalPrice(0.0);
        setCheckBoxValues("");
        setRadioButtonValue("");
    }

    /**
     * The logout item doubles as login or register for guests. Notifications and change password,
     * with their divider views, are GONE for guests, so they take no space in the drawer.
     */
    public void setLoginLogOutText() {
        if (new PrefManager().getIsLogedin(this)) {
            txtLogout.setText(getResources().getString(R.string.lbl_logout));
            txtNavNotifications.setVisibility(View.VISIBLE);
            viewNavNotifications.setVisibility(View.VISIBLE);
            txtNavChnagePassword.setVisibility(View.VISIBLE);
            viewNavChangePassword.setVisibility(View.VISIBLE);
        } else {
            txtLogout.setText(getResources().getString(R.string.login_or_register));
            txtNavNotifications.setVisibility(View.GONE);
            viewNavNotifications.setVisibility(View.GONE);
            txtNavChnagePassword.setVisibility(View.GONE);
            viewNavChangePassword.setVisibility(View.GONE);
        }
    }


    /**
     * Resets the static visibility flags and the shared sku first, whatever screen is on top. With
     * exactly one back-stack entry left, back asks whether to close the app instead of emptying
     * the container.
     */
    @Override
    public void onBackPressed() {
        ImageSliderAdapter.isVisible = false;
        ImageSliderHomeAdapter.isVisible = false;
        SubCategoryListAdapter.isVisible = false;
        ProductDetailFragment.isVisible = false;

        Constants.sku = null;

        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            DialogExitApp dialogExitApp = new DialogExitApp(this, this.getString(R.string.are_you_sure_you_want_to_close_the_application), this.getString(R.string.yes), this.getString(R.string.no));
            dialogExitApp.setOnOkClick(this);
            dialogExitApp.show();
        } else {
            // For the nested category screen, back is handed entirely to the registered handler
            // and nothing is popped here. Without a registered handler, the press does nothing.
            if (currentTopFragment != null && currentTopFragment.equals("NestedCategoryFragment")) {
                if (nestedCategoryBackPress != null) {
                    nestedCategoryBackPress.onBacPressed();
                }

            } else {
                try {
                    // Calls onResume directly on the fragment at index backStackCount - 1 of
                    // getFragments, which relies on that list lining up with the back stack.
                    // Example: with 3 entries, index 2 is resumed, or index 1 if index 2 is a
                    // SupportRequestManagerFragment. Index errors and other exceptions are printed
                    // and swallowed.
                    if (getSupportFragmentManager().getFragments().get(
                            getSupportFragmentManager().getBackStackEntryCount() - 1) != null) {

                        if (!getSupportFragmentManager().getFragments().get(
                                getSupportFragmentManager().getBackStackEntryCount() - 1).getClass()
                                .getSimpleName().contains("SupportRequestManagerFragment")) {
                            getSupportFragmentManager().getFragments().get(
                                    getSupportFragmentManager().getBackStackEntryCount() - 1).onResume();
                        } else {
                            getSupportFragmentManager().getFragments().get(
                                    getSupportFragmentManager().getBackStackEntryCount() - 2).onResume();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Leaving delivery wipes the stored delivery choice, address and shipping request
                // and response. Position -1 marks no address selected.
                if (currentTopFragment != null && currentTopFragment.equals("delivery_fragment")) {
                    Fragment fragment = getFragment(currentTopFragment);
                    if (fragment instanceof DeliveryFragment) {
                        Log.d("TAG", "setSelectedOptionForDelivery: ");
                        new PrefManager().setSelectedOptionForDelivery(this, "");
                        new PrefManager().setDeliveryAddress(this, "");
                        new PrefManager().setDeliveryAddressPosition(this, -1);
                        new PrefManager().setShippingInfoRequest(this, new ShippingInformationRequest());
                        new PrefManager().setShippingInfoResponse(this, new ShippingInformationResponse());
                    }
                } else if(currentTopFragment != null && currentTopFragment.equals("product_details_fragment")) {
                    Fragment fragment = getFragment("cartfragment");
                    if (fragment instanceof ProductDetailFragment) {
                        Log.d("TAG", "setSelectedOptionForDelivery: ");
                        resetProductData();
                    }
                } else if(currentTopFragment != null && currentTopFragment.equals("OPTION_SELECTION_FRAGMENT")){
                    // Pressing back on option selection saves the choices, just as the save button
                    // does, before the stack pops.
                    Fragment fragment = getFragment(currentTopFragment);
                    if (fragment instanceof OptionSelectionFragment) {
                        Log.d("TAG", "setSelectedOptionForDelivery: ");
                        ((OptionSelectionFragment) fragment).onButtonSaveClick();
                    }
                } else if (currentTopFragment != null && currentTopFragment.equals("purchase_fragment")) {
                    // Leaving the purchase screen removes any coupon applied to the cart quote.
                    Fragment fragment = getFragment(currentTopFragment);
                    if (fragment instanceof PurchaseFragment) {
                        Log.d("TAG", "purchasefragment: ");
                        callRemoveCouponCodeApi();
                    }
                }

                // An open drawer is closed instead of popping a fragment. The per-screen cleanup
                // above has already run by this point.
                if (drawer != null && drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    super.onBackPressed();
                }

            }

        }
    }

    /**
     * Removes the coupon from the quote of the first cached cart item, using the admin token; on
     * success shipping information is fetched again so totals stored locally reflect the removal.
     * A missing or empty cart or a missing quote id skips the call.
     */
    public void callRemoveCouponCodeApi() {
        if (new PrefManager().getCartData(this) == null || new PrefManager().getCartData(this).isEmpty() || new PrefManager().getCartData(this).get(0).getQuote_id() == null)
            return;
        // Uses the admin token, whereas the shipping refresh that follows a successful removal
        // uses the user token.
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
        Call<Boolean> call = apiInterface.callRemoveCouponCodeApi(new PrefManager().getAppLanguage(this), new PrefManager().getCartData(this).get(0).getQuote_id());
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
                Log.d("onResponse", response.code() + "");
                if (response.code() == 200 && response.isSuccessful()) {
                    callGetShippingInformation();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Re-sends the stored shipping details with the user token and saves the server's reply over
     * the stored shipping response. A non-200 reply, an empty body or a failure keeps the
     * previously stored response.
     */
    private void callGetShippingInformation() {
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        ShippingInformationRequest request = shippingInfoRequest();
        Call<ShippingInformationResponse> call = apiInterface.callGetShippingInformation(request, new PrefManager().getAppLanguage(this));
        call.enqueue(new Callback<ShippingInformationResponse>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull Call<ShippingInformationResponse> call, @NonNull Response<ShippingInformationResponse> response) {
                Log.d("Constraints", "onResponse: " + call.toString());
                if (response.code() == 200 && response.body() != null) {
                    Log.d("GetShippingInformation", "onResponse: ");
                    ShippingInformationResponse responseData = response.body();

                    new PrefManager().setShippingInfoResponse(MainActivity.this, responseData);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ShippingInformationResponse> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Builds a shipping request from the stored one plus the cached profile, saves it back, and
     * returns it. With no stored request, or one without address information, it returns an empty
     * request and stores nothing. The stored address information must include both a shipping and
     * a billing address, since both are dereferenced without checks.
     */
    private ShippingInformationRequest shippingInfoRequest() {
        if (new PrefManager().getShippingInfoRequest(this) == null)
            return new ShippingInformationRequest();

        ShippingInformationRequest shippingInformationRequest = new PrefManager().getShippingInfoRequest(this);
        if (shippingInformationRequest != null && shippingInformationRequest.getAddressinformation() != null) {
            ShippingInformationRequest shippingInformationRequests = new ShippingInformationRequest();

            ShippingInformationRequest.AddressinformationEntity addressinformationEntity = new ShippingInformationRequest.AddressinformationEntity();
            ShippingInformationRequest.BillingAddressEntity billingAddressEntity = new ShippingInformationRequest.BillingAddressEntity();
            ShippingInformationRequest.ShippingAddressEntity shippingAddressEntity = new ShippingInformationRequest.ShippingAddressEntity();
            if (new PrefManager().getProfileInfo(this) != null
                    && new PrefManager().getProfileInfo(this).getCustomAttributes() != null
                    && !new PrefManager().getProfileInfo(this).getCustomAttributes().isEmpty()) {
                // The phone number comes from the profile attribute whose code, lowercased, is
                // customer_number. If no attribute matches, the phone stays unset. An empty or
                // missing attribute list sets it to an empty string.
                for (CustomAttribute customAttribute : new PrefManager().getProfileInfo(this).getCustomAttributes()) {
                    if (customAttribute.getAttributeCode().toLowerCase().equals("customer_number")) {
                        shippingAddressEntity.setTelephone(customAttribute.getValue());
                        billingAddressEntity.setTelephone(customAttribute.getValue());
                    }
                }
            } else {
                shippingAddressEntity.setTelephone("");
                billingAddressEntity.setTelephone("");
            }
            // Email is copied only when present. Otherwise it stays unset, whereas first and last
            // names fall back to empty strings.
            if (new PrefManager().getProfileInfo(this) != null && new PrefManager().getProfileInfo(this).getEmail() != null && !new PrefManager().getProfileInfo(this).getEmail().isEmpty()) {
                shippingAddressEntity.setEmail(new PrefManager().getProfileInfo(this).getEmail());
                billingAddressEntity.setEmail(new PrefManager().getProfileInfo(this).getEmail());
            }
            if (new PrefManager().getProfileInfo(this) != null && new PrefManager().getProfileInfo(this).getFirstname() != null && !new PrefManager().getProfileInfo(this).getFirstname().isEmpty()) {
                shippingAddressEntity.setFirstname(new PrefManager().getProfileInfo(this).getFirstname());
                billingAddressEntity.setFirstname(new PrefManager().getProfileInfo(this).getFirstname());
            } else {
                shippingAddressEntity.setFirstname("");
                billingAddressEntity.setFirstname("");
            }
            if (new PrefManager().getProfileInfo(this) != null && new PrefManager().getProfileInfo(this).getLastname() != null && !new PrefManager().getProfileInfo(this).getLastname().isEmpty()) {
                shippingAddressEntity.setLastname(new PrefManager().getProfileInfo(this).getLastname());
                billingAddressEntity.setLastname(new PrefManager().getProfileInfo(this).getLastname());
            } else {
                shippingAddressEntity.setLastname("");
                billingAddressEntity.setLastname("");
            }


            addressinformationEntity.setShippingCarrierCode(shippingInformationRequest.getAddressinformation().getShippingCarrierCode());
            addressinformationEntity.setShippingMethodCode(shippingInformationRequest.getAddressinformation().getShippingMethodCode());
            // A known shipping city is copied into city and region code for both addresses, and
            // the billing side takes the billing address's own city. Without a shipping city, both
            // addresses get the same fixed default for city and region code.
            if (shippingInformationRequest.getAddressinformation().getShippingAddress().getCity() != null) {

                shippingAddressEntity.setCity(shippingInformationRequest.getAddressinformation().getShippingAddress().getCity());
                billingAddressEntity.setCity(shippingInformationRequest.getAddressinformation().getBillingAddress().getCity());
                shippingAddressEntity.setRegionCode(shippingInformationRequest.getAddressinformation().getShippingAddress().getCity());
                billingAddressEntity.setRegionCode(shippingInformationRequest.getAddressinformation().getBillingAddress().getCity());

            } else {
                shippingAddressEntity.setCity("Amman");
                billingAddressEntity.setCity("Amman");
                shippingAddressEntity.setRegionCode("Amman");
                billingAddressEntity.setRegionCode("Amman");
            }
            shippingAddressEntity.setPostcode(shippingInformationRequest.getAddressinformation().getShippingAddress().getPostcode());
            billingAddressEntity.setPostcode(shippingInformationRequest.getAddressinformation().getBillingAddress().getPostcode());
            shippingAddressEntity.setStreet(shippingInformationRequest.getAddressinformation().getShippingAddress().getStreet());
            billingAddressEntity.setStreet(shippingInformationRequest.getAddressinformation().getBillingAddress().getStreet());
            shippingAddressEntity.setCountryId(shippingInformationRequest.getAddressinformation().getShippingAddress().getCountryId());
            billingAddressEntity.setCountryId(shippingInformationRequest.getAddressinformation().getBillingAddress().getCountryId());
            shippingAddressEntity.setRegionId(shippingInformationRequest.getAddressinformation().getShippingAddress().getRegionId());
            billingAddressEntity.setRegionId(shippingInformationRequest.getAddressinformation().getBillingAddress().getRegionId());
            shippingAddressEntity.setRegion(shippingInformationRequest.getAddressinformation().getShippingAddress().getRegion());
            billingAddressEntity.setRegion(shippingInformationRequest.getAddressinformation().getBillingAddress().getRegion());


            addressinformationEntity.setShippingAddress(shippingAddressEntity);
            addressinformationEntity.setBillingAddress(billingAddressEntity);

            shippingInformationRequests.setAddressinformation(addressinformationEntity);

            // Saving the rebuilt request means later profile changes are merged into the stored
            // request each time this runs.
            new PrefManager().setShippingInfoRequest(this, shippingInformationRequests);
            return shippingInformationRequests;
        } else {
            return new ShippingInformationRequest();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Delivery choice and address are cleared when the activity is destroyed, so a new
        // instance starts with no delivery selection.
        new PrefManager().setSelectedOptionForDelivery(this, "");
        new PrefManager().setDeliveryAddress(this, "");
    }

    /**
     * Builds the toolbar menu with custom action views for search and cart. It runs again after
     * each refresh call, and each run assigns txtCartBadge to the newly inflated badge view and
     * redraws it from counter.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        menu.findItem(R.id.action_cart).setVisible(true);
        menu.findItem(R.id.actionSearch).setVisible(true);

        final MenuItem menuItem = menu.findItem(R.id.action_cart);
        menuItem.setActionView(R.layout.action_icon_shopping_cart);

        ImageView imgSearch;
        MenuItem menuItemSearch = menu.findItem(R.id.actionSearch);
        menuItemSearch.setActionView(R.layout.action_icon_search);
        LinearLayout searchLayout = (LinearLayout) menuItemSearch.getActionView();
        imgSearch = searchLayout.findViewById(R.id.imgSearch);
        imgSearch.setOnClickListener(v -> {
            // Search opens only when a top tag is recorded and the product search screen is not
            // already on top.
            if (getCurrentTopFragment() != null) {
                if (!getCurrentTopFragment().equalsIgnoreCase("PRODUCT_SEARCH_FRAGMENT")) {
                    new DialogSearch(this).show();
                }
            }
        });
        LinearLayout cartLayout = (LinearLayout) menuItem.getActionView();
        // txtCartBadge is only assigned here, so it stays null until the options menu has been
        // created; callRemoveNotificationData uses it and needs the menu to exist first.
        txtCartBadge = cartLayout.findViewById(R.id.shopping_cart_notify);
        ImageView imgCart = cartLayout.findViewById(R.id.shopping_cart_icon);
        // The cart icon variant follows the stored language: a language code containing
        // Constants.AR gets the AR drawable.
        if (new PrefManager().getAppLanguage(this).contains(Constants.AR)) {
            imgCart.setImageResource(R.drawable.ic_cart_ar);
        } else {
            imgCart.setImageResource(R.drawable.ic_cart_en);
        }
        // A counter of zero or less blanks the badge and makes it INVISIBLE, so it keeps its space
        // in the layout.
        if (counter > 0) {

            txtCartBadge.setText(String.valueOf(counter));
            txtCartBadge.setVisibility(View.VISIBLE);
        } else {
            txtCartBadge.setText("");
            txtCartBadge.setVisibility(View.INVISIBLE);
        }

        // Tapping the cart applies the same login and top-tag checks as the drawer's cart item.
        cartLayout.setOnClickListener(v -> {
            if (myApp.getIsLogin()) {
                if (getCurrentTopFragment() != null) {
                    if (!getCurrentTopFragment().equalsIgnoreCase("cart_fragment")) {
                        FragmentHelper fragmentHelper = new FragmentHelper();
                        fragmentHelper.fragmentReplacer(this, new CartFragment(), "cart_fragment");
                    }
                }
            } else {
                DialogWarning dialog = new DialogWarning(this, this.getString(R.string.msg_not_user), Constants.NOT_USER);
                dialog.show();
            }
        });
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    public String getCurrentTopFragment() {
        return currentTopFragment;
    }

    public void setCurrentTopFragment(String currentTopFragment) {
        this.currentTopFragment = currentTopFragment;
    }

    /**
     * Returns null when no fragment has this tag. Callers rely on their instanceof test also
     * rejecting null.
     */
    private Fragment getFragment(String fragmentTag) {
        return getSupportFragmentManager().findFragmentByTag(fragmentTag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

            // Results are forwarded here only to the delivery fragment, and only while its tag is
            // on top.
            if (currentTopFragment != null && currentTopFragment.equals("delivery_fragment")) {
                Fragment fragment = getFragment(currentTopFragment);
                if (fragment instanceof DeliveryFragment) {
                    ((DeliveryFragment) fragment).onActivityResult(requestCode, resultCode, data);
                }
            }
    }

    /**
     * Loads the signed-in customer's profile with the user token, caches it in preferences and
     * copies it into the static profile fields. The fields are assigned in order, so if the
     * address list is empty, the exception thrown while reading the first address's customer id is
     * printed after the profile and the other fields are already stored. A network failure shows
     * an alert.
     */
    private void callGetCustomerInfo() {
        Log.d("responsetime","V1/customers/me: calling");
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        Call<ProfileInfo> call = apiInterface.GetCustomerInfo(new PrefManager().getAppLanguage(this));
        call.enqueue(new Callback<ProfileInfo>() {
            @Override
            public void onResponse(@NonNull Call<ProfileInfo> call, @NonNull Response<ProfileInfo> response) {

                try {
                    Log.d("responsetime","V1/customers/me: response");
                    ProfileInfo profileInfo = response.body();
                    if (profileInfo != null) {

                        new PrefManager().setProfileInfo(MainActivity.this, profileInfo);

                        profileid = profileInfo.getId();
                        profile_fname = profileInfo.getFirstname();
                        profile_lname = profileInfo.getLastname();
                        profile_email = profileInfo.getEmail();
                        customer_id = String.valueOf(profileInfo.getAddresses().get(0).getCustomer_id());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProfileInfo> call, @NonNull Throwable t) {
                t.printStackTrace();
                Utility.alertDialog(MainActivity.this, t.getMessage(), false);
            }
        });
    }

    @Override
    public void onOkClick() {
        // Acts only when preferences still say logged in. The flag and token are always cleared in
        // that case. Without a cached profile id, though, callRemoveNotificationData does not run,
        // so the counters, badge and move to the login screen it handles do not happen.
        if (new PrefManager().getIsLogedin(this)) {
            new PrefManager().setIsLogedin(this, false);
            myApp.setUserToken("");

            if (new PrefManager().getProfileInfo(this) != null &&
                    new PrefManager().getProfileInfo(this).getId() != null) {
                callRemoveNotificationData(this, myApp, String.valueOf(new PrefManager().getProfileInfo(this).getId()));
            }
        }
    }

    @Override
    public void onExitClick() {
        // The exit dialog's yes button ends this activity.
        finish();
    }

    private void callGetPaymentStatus() {
        Log.d("PurchaseFragmentId", "PurchaseFragmentcheckoutId" + PurchaseFragment.checkoutId);
        runOnUiThread(()->{

            ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
            Call<GetPaymentStatusResponse> call = apiInterface.callGetPaymentStatus(new PrefManager().getAppLanguage(this), new GetPaymentStatusRequest(PurchaseFragment.cardType, PurchaseFragment.checkoutId));
            call.enqueue(new Callback<GetPaymentStatusResponse>() {
                @Override
                public void onResponse(@NonNull Call<GetPaymentStatusResponse> call, @NonNull Response<GetPaymentStatusResponse> response) {
                    Log.d("onResponsenewpayment", "onResponse: ErrorCode" + response.body().getCode());
                    Utility.cancelProgress();
                }

                @Override
                public void onFailure(@NonNull Call<GetPaymentStatusResponse> call, @NonNull Throwable t) {
                    Utility.cancelProgress();
                    Utility.alertDialog(MainActivity.this, t.getMessage(), false);
                    Log.d("GetShippingInformation", "onFailure: ");
                }
            });

        });

    }
    /**
     * Chooses how to open the page. The package lookup throws NameNotFoundException when the app
     * is not installed, which returns the plain web address. When installed, a version code at or
     * above the threshold gets the modal link form, and older ones get the page-id form.
     */
    public String getFacebookPageURL(Context context) {

        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of FB app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of FB app
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }
    /**
     * Returns true when the package manager finds the named package and false when the lookup
     * throws NameNotFoundException.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return false;
    }

    /**
     * Static variant of the same package check, using the metadata flag. Only the presence of the
     * package matters to the result.
     */
    public static boolean isPackageInstalled(Context context, @SuppressWarnings("SameParameterValue") String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static void setNestedCategoryBackPress(NestedCategoryBackPress backPress) {
        nestedCategoryBackPress = backPress;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards everything the framework just saved, including fragment
        // state. A recreated activity therefore rebuilds its screens through onCreate instead of
        // restoring them.
        outState.clear();
    }
}
