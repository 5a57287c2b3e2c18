package ac.restaurants.brisket.model.response.country;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClsCountry {

    @SerializedName("id")
    private String id;
    @SerializedName("two_letter_abbreviation")
    private String twoLetterAbbreviation;
    @SerializedName("full_name_locale")
    private String fullNameLocale;
    @SerializedName("full_name_english")
    private String fullNameEnglish;
    @SerializedName("phone_code")
    private String phoneCode;
    @SerializedName("available_regions")
    private List<AvailableRegionsEntity> availableRegions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTwoLetterAbbreviation() {
        return twoLetterAbbreviation;
    }

    public void setTwoLetterAbbreviation(String twoLetterAbbreviation) {
        this.twoLetterAbbreviation = twoLetterAbbreviation;
    }

    public String getFullNameLocale() {
        return fullNameLocale;
    }

    public void setFullNameLocale(String fullNameLocale) {
        this.fullNameLocale = fullNameLocale;
    }

    public String getFullNameEnglish() {
        return fullNameEnglish;
    }

    public void setFullNameEnglish(String fullNameEnglish) {
        this.fullNameEnglish = fullNameEnglish;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public List<AvailableRegionsEntity> getAvailableRegions() {
        return availableRegions;
    }

    public void setAvailableRegions(List<AvailableRegionsEntity> availableRegions) {
        this.availableRegions = availableRegions;
    }

    public static class AvailableRegionsEntity {

        @SerializedName("id")
        private String id;
        @SerializedName("code")
        private String code;
        @SerializedName("name")
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
