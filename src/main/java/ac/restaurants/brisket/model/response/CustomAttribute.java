/*
 * Holds one attribute_code and value pair, both strings with getters and setters. The value has no
 * type of its own, so numbers or flags arrive as text and need parsing.
 */
package ac.restaurants.brisket.model.response;

import com.google.gson.annotations.SerializedName;

public class CustomAttribute {

    @SerializedName("attribute_code")
    private String attributeCode;
    @SerializedName("value")
    private String value;

    public String getAttributeCode() {
        return attributeCode;
    }

    public void setAttributeCode(String attributeCode) {
        this.attributeCode = attributeCode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
