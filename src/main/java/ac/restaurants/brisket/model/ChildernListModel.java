/*
 * Maps one category node from JSON through Gson's SerializedName keys, with getters only, so its
 * values come solely from deserialization. children_data holds more nodes of this same type, so a
 * whole category tree is read in one pass. Serializable lets a node and its subtree be passed as
 * one object.
 */
package ac.restaurants.brisket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChildernListModel implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("resized_image")
    private String resized_image;
    @SerializedName("category_description")
    private String category_description;
    /**
     * Recursive field. A leaf may arrive with this as null or as an empty list, so check both
     * before descending.
     */
    @SerializedName("children_data")
    private List<ChildernListModel> children_data;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getResized_image() {
        return resized_image;
    }

    public String getCategory_description() {
        return category_description;
    }

    public List<ChildernListModel> getChildren_data() {
        return children_data;
    }
}
