/*
 * Gson model of one product option: its id, title, type and list of Value choices, read from a
 * reply; Product holds a list of these.
 */
package ac.restaurants.brisket.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Option {

    @SerializedName("option_id")
    private String optionId;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private String type;
    @SerializedName("values")
    private List<Value> values;
    /**
     * Marked transient, so Gson neither reads nor writes it; it holds only what the app sets.
     */
    private transient String selectedData;

    public String getOptionId() {
        return optionId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public List<Value> getValues() {
        return values;
    }

    public void setSelectedData(String selectedData) {
        this.selectedData = selectedData;
    }
}
