/*
 * Read-only Gson model of a terms-and-conditions entry: agreement ids, checkbox label, terms link
 * and content.
 */
package ac.restaurants.brisket.model.response;

import com.google.gson.annotations.SerializedName;

public class TermsAndConditionResponse {

    /**
     * All agreement ids arrive in one string, not a list, so Gson expects a plain string value
     * here.
     */
    @SerializedName("agreement_ids")
    private String agreementIds;
    @SerializedName("checkbox_name")
    private String checkboxName;
    @SerializedName("terms_url")
    private String termsUrl;
    @SerializedName("content")
    private String content;

    public String getAgreementIds() {
        return agreementIds;
    }

    public String getCheckboxName() {
        return checkboxName;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getContent() {
        return content;
    }
}
