/*
 * Read-only Gson model of one listed product: sku, name, price, description, images and the Option
 * list that holds its choices.
 */
package ac.restaurants.brisket.pagination;

import ac.restaurants.brisket.model.response.Option;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Product {

    @SerializedName("sku")
    private String sku;
    @SerializedName("name")
    private String name;
    /**
     * Price is the raw string from the reply, not a number.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("description")
    private String description;
    @SerializedName("image")
    private String image;
    /**
     * Separate from the single image string; null when the images key is missing.
     */
    @SerializedName("images")
    private List<String> images;
    @SerializedName("options")
    private List<Option> options;

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public List<String> getImages() {
        return images;
    }

    public List<Option> getOptions() {
        return options;
    }
}
