/*
 * Two-tab screen: tapping a tab swaps which form is shown and recolors both tab labels. Login
 * checks that both fields are filled and passes the credentials on. Registration also needs a
 * spinner country, posts the account with the admin token from MyApplication, and on success logs
 * in with the same email and password. The country list loads in the background after the hint
 * entry is in place.
 */
package ac.restaurants.brisket.ui.activities;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.request.ReqCreateAccount;
import ac.restaurants.brisket.model.response.CreateAccount;
import ac.restaurants.brisket.model.response.CustomAttribute;
import ac.restaurants.brisket.model.response.country.ClsCountry;
import ac.restaurants.brisket.retrofit.ApiClient;
import ac.restaurants.brisket.retrofit.ApiInterface;
import ac.restaurants.brisket.ui.adapters.CountrySpinnerAdapter;
import ac.restaurants.brisket.utility.Constants;
import ac.restaurants.brisket.utility.EditTextCustom;
import ac.restaurants.brisket.utility.MyApplication;
import ac.restaurants.brisket.utility.MyHelper;
import ac.restaurants.brisket.utility.PrefManager;
import ac.restaurants.brisket.utility.TextViewCustomBold;
import ac.restaurants.brisket.utility.Utility;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login with email and password, and registration of a new customer (names, email, password and
 * the phone with its country). Both end in the customer login of MyHelper, which opens the main
 * screen.
 */
public class LoginSignupActivity extends AppCompatActivity {

    private LinearLayout layoutLogin, layoutRegister;
    private TextViewCustomBold txtLoginTab, txtRegisterTab;
    private EditTextCustom edtLoginEmail, edtLoginPassword;
    private EditTextCustom edtFirstName, edtLastName, edtRegisterEmail, edtRegisterPassword, edtPhone;
    private Spinner spinnerCountry;
    /**
     * The hint text first, then the store's countries.
     */
    private ArrayList<Object> countryList = new ArrayList<>();
    /**
     * Application object; its admin token authorises the country and account calls.
     */
    private MyApplication myApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied first, ahead of super.onCreate and setContentView, using the language saved in
        // PrefManager.
        MyHelper.setLocale(this, new PrefManager().getAppLanguage(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_signup);
        myApp = (MyApplication) getApplicationContext();

        layoutLogin = findViewById(R.id.layoutLogin);
        layoutRegister = findViewById(R.id.layoutRegister);
        txtLoginTab = findViewById(R.id.txtLoginTab);
        txtRegisterTab = findViewById(R.id.txtRegisterTab);
        edtLoginEmail = findViewById(R.id.edtLoginEmail);
        edtLoginPassword = findViewById(R.id.edtLoginPassword);
        edtFirstName = findViewById(R.id.edtFirstName);
        edtLastName = findViewById(R.id.edtLastName);
        edtRegisterEmail = findViewById(R.id.edtRegisterEmail);
        edtRegisterPassword = findViewById(R.id.edtRegisterPassword);
        edtPhone = findViewById(R.id.edtPhone);
        spinnerCountry = findViewById(R.id.spinnerCountry);

        txtLoginTab.setOnClickListener(v -> showLogin(true));
        txtRegisterTab.setOnClickListener(v -> showLogin(false));
        findViewById(R.id.btnLogin).setOnClickListener(v -> login());
        findViewById(R.id.btnRegister).setOnClickListener(v -> register());

        // The hint goes in at index 0 before any country, which is why register rejects positions
        // below 1 and why spinner positions map straight onto countryList.
        countryList.add(getString(R.string.lbl_select_country));
        // Set now so the spinner shows the hint while the countries are still loading.
        spinnerCountry.setAdapter(new CountrySpinnerAdapter(this, countryList));
        // Start on the login tab rather than with both layouts as the layout file leaves them.
        showLogin(true);
        // Asynchronous; its reply appends to countryList and rebuilds the adapter.
        callGetCountryList();
    }

    /**
     * Shows one form and hides the other, giving the active tab the primary color and the inactive
     * one grey; true selects login.
     */
    private void showLogin(boolean login) {
        layoutLogin.setVisibility(login ? View.VISIBLE : View.GONE);
        layoutRegister.setVisibility(login ? View.GONE : View.VISIBLE);
        txtLoginTab.setTextColor(ContextCompat.getColor(this, login ? R.color.colorPrimary : R.color.text_grey));
        txtRegisterTab.setTextColor(ContextCompat.getColor(this, login ? R.color.text_grey : R.color.colorPrimary));
    }

    private void login() {
        // Email is trimmed but the password is not, so spaces typed in a password are sent as they
        // are.
        String email = edtLoginEmail.getText().toString().trim();
        String password = edtLoginPassword.getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            Utility.displayMessage(this, getString(R.string.msg_fill_all_fields));
            return;
        }
        // Credentials go to MyHelper.getUserToken with the application object and the same true
        // flag used after registration.
        MyHelper.getUserToken(this, email, password, myApp, true);
    }

    private void register() {
        String firstName = edtFirstName.getText().toString().trim();
        String lastName = edtLastName.getText().toString().trim();
        String email = edtRegisterEmail.getText().toString().trim();
        String password = edtRegisterPassword.getText().toString();
        String phone = edtPhone.getText().toString().trim();
        // Any empty field stops here with one message; whitespace-only names, email or phone count
        // as empty because they were trimmed, a whitespace password does not.
        if (firstName.isEmpty() || lastName.isEmpty() || email.isEmpty() || password.isEmpty() || phone.isEmpty()) {
            Utility.displayMessage(this, getString(R.string.msg_fill_all_fields));
            return;
        }
        // Position 0 is the hint and -1 means no selection, so both are rejected; picking the
        // first country gives position 1.
        if (spinnerCountry.getSelectedItemPosition() < 1) {
            Utility.displayMessage(this, getString(R.string.msg_select_country));
            return;
        }
        // Positions from 1 hold the ClsCountry objects appended by callGetCountryList, so the
        // index matches the list directly.
        ClsCountry country = (ClsCountry) countryList.get(spinnerCountry.getSelectedItemPosition());

        ReqCreateAccount.CustomerEntity customer = new ReqCreateAccount.CustomerEntity();
        customer.setFirstname(firstName);
        customer.setLastname(lastName);
        customer.setEmail(email);
        // Phone and country are not regular fields: they go as custom attributes, the phone under
        // "customer_number" and the country id under Constants.CUSTOMER_COUNTRY.
        customer.setCustomAttributes(Arrays.asList(customAttribute("customer_number", phone),
                customAttribute(Constants.CUSTOMER_COUNTRY, country.getId())));
        ReqCreateAccount reqCreateAccount = new ReqCreateAccount();
        reqCreateAccount.setCustomer(customer);
        reqCreateAccount.setPassword(password);

        // The success branch below does not cancel this progress; only the two error paths do.
        Utility.showProgress(this);
        // Account creation is sent with the admin token, not a customer token.
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
        Call<CreateAccount> call = apiInterface.CreateAccount(new PrefManager().getAppLanguage(this), reqCreateAccount, "application/json");
        call.enqueue(new Callback<CreateAccount>() {
            @Override
            public void onResponse(@NonNull Call<CreateAccount> call, @NonNull Response<CreateAccount> response) {
                // Only status 200 with a body counts as success; any other code, 201 included,
                // shows the text built by MyHelper.errorMessage.
                if (response.code() == 200 && response.body() != null) {
                    // Logs the new customer straight in with the same email and password, as the
                    // login tab would.
                    MyHelper.getUserToken(LoginSignupActivity.this, email, password, myApp, true);
                } else {
                    Utility.cancelProgress();
                    Utility.alertDialog(LoginSignupActivity.this, MyHelper.errorMessage(response), false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CreateAccount> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Utility.alertDialog(LoginSignupActivity.this, t.getMessage(), false);
            }
        });
    }

    /**
     * Builds one code/value pair for the registration's custom attributes.
     */
    private CustomAttribute customAttribute(String code, String value) {
        CustomAttribute customAttribute = new CustomAttribute();
        customAttribute.setAttributeCode(code);
        customAttribute.setValue(value);
        return customAttribute;
    }

    private void callGetCountryList() {
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
        Call<ArrayList<ClsCountry>> call = apiInterface.GetCountryList(new PrefManager().getAppLanguage(this));
        call.enqueue(new Callback<ArrayList<ClsCountry>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<ClsCountry>> call, @NonNull Response<ArrayList<ClsCountry>> response) {
                // On any other reply nothing is shown and the spinner keeps only the hint, so
                // registration stops at the country check.
                if (response.code() == 200 && response.body() != null) {
                    // Appended after the hint, so the first country ends at index 1.
                    countryList.addAll(response.body());
                    // A new adapter is set on the grown list so the spinner shows the added
                    // countries.
                    spinnerCountry.setAdapter(new CountrySpinnerAdapter(LoginSignupActivity.this, countryList));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<ClsCountry>> call, @NonNull Throwable t) {
                // Only a failed call alerts the user; the spinner then keeps just the hint.
                Utility.alertDialog(LoginSignupActivity.this, t.getMessage(), false);
            }
        });
    }
}
