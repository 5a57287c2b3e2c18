/*
 * Maps a combined response from JSON into four parts: a popup URL, the latest Android app version,
 * opening hours and terms, each under its own SerializedName key. Opening hours and terms reuse
 * response types from the same model package, and the version sits in the nested AppVersionLatest
 * holder. Only popupUrl and the version string have setters.
 */
package ac.restaurants.brisket.model.OneShop;

import ac.restaurants.brisket.model.response.TermsAndConditionResponse;

import com.google.gson.annotations.SerializedName;

public class OneShotModel {

    @SerializedName("popup_url")
    private String popupUrl;
    /**
     * Initialized here, so getAppVersionLatest returns a holder rather than null when the JSON
     * lacks app_version_latest. A key that is present replaces it.
     */
    @SerializedName("app_version_latest")
    private AppVersionLatest appVersionLatest = new AppVersionLatest();
    @SerializedName("openinghours")
    private Openinghours openinghours;
    @SerializedName("terms")
    private TermsAndConditionResponse terms;

    public String getPopupUrl() {
        return popupUrl;
    }

    public void setPopupUrl(String popupUrl) {
        this.popupUrl = popupUrl;
    }

    public AppVersionLatest getAppVersionLatest() {
        return appVersionLatest;
    }

    public Openinghours getOpeninghours() {
        return openinghours;
    }

    public TermsAndConditionResponse getTerms() {
        return terms;
    }

    public static class AppVersionLatest {

        @SerializedName("android")
        private String android;

        public String getAndroid() {
            return android;
        }

        public void setAndroid(String android) {
            this.android = android;
        }
    }
}
