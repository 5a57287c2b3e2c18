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
    @SerializedName("children_data")
    private List<ChildernListModel> children_data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResized_image() {
        return resized_image;
    }

    public void setResized_image(String resized_image) {
        this.resized_image = resized_image;
    }

    public String getCategory_description() {
        return category_description;
    }

    public void setCategory_description(String category_description) {
        this.category_description = category_description;
    }

    public List<ChildernListModel> getChildren_data() {
        return children_data;
    }

    public void setChildren_data(List<ChildernListModel> children_data) {
        this.children_data = children_data;
    }
}
