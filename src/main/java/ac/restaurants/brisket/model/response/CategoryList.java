/*
 * Adds an explore_title string to the category node fields it inherits from ChildernListModel. Its
 * children stay typed as ChildernListModel.
 */
package ac.restaurants.brisket.model.response;

import ac.restaurants.brisket.model.ChildernListModel;

import com.google.gson.annotations.SerializedName;

public class CategoryList extends ChildernListModel {

    @SerializedName("explore_title")
    private String explore_title;

    public String getExplore_title() {
        return explore_title;
    }
}
