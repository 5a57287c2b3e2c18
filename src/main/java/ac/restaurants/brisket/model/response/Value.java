/*
 * Gson model of one choice inside an Option: id, title, price string and a selected flag.
 */
package ac.restaurants.brisket.model.response;

import com.google.gson.annotations.SerializedName;

public class Value {

    @SerializedName("option_type_id")
    private String optionTypeId;
    @SerializedName("title")
    private String title;
    @SerializedName("price")
    private String price;
    /**
     * Defaults to false when the key is absent; the setter lets the app mark a choice without any
     * reply.
     */
    @SerializedName("selected")
    private boolean selected;

    public String getOptionTypeId() {
        return optionTypeId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
