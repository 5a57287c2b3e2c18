package ac.restaurants.brisket.model.response;

import com.google.gson.annotations.SerializedName;

public class TermsAndConditionResponse {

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

    public void setAgreementIds(String agreementIds) {
        this.agreementIds = agreementIds;
    }

    public String getCheckboxName() {
        return checkboxName;
    }

    public void setCheckboxName(String checkboxName) {
        this.checkboxName = checkboxName;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
