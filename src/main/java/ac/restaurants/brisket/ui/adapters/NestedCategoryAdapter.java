/*
 * Binds one level of ChildernListModel entries into rows that show a name and a resized image. On
 * a tap, the tapped entry's children_data decides which of the owner's two OnclickCallback methods
 * is called. The owner can swap in another level with refresh, which replaces the list and redraws
 * every row. The two-argument constructor passes null for the callback.
 */
package ac.restaurants.brisket.ui.adapters;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.ChildernListModel;
import ac.restaurants.brisket.utility.TextViewCustomBold;
import ac.restaurants.brisket.utility.Utility;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Rows of one level of the category tree. A child that has children of its own opens that level
 * through onclickCallback; a leaf asks for its products through onProductListApi.
 */
public class NestedCategoryAdapter extends RecyclerView.Adapter<NestedCategoryAdapter.NestedViewHolder> {

    private Activity activity;
    private List<ChildernListModel> childernListModels;
    private OnclickCallback onclickCallback;

    public interface OnclickCallback {
        /**
         * Called for an entry that has children. pos is the adapter position, and the remaining
         * arguments are that entry's children, resized image, name and category description.
         */
        void onclickCallback(int pos, List<ChildernListModel> childernListModels, String imagePath, String title, String catDesc);

        /**
         * Called for a leaf entry. Besides its image, name and description, it receives the
         * entry's id and the entry object itself.
         */
        void onProductListApi(int i, String categoryId, String mimagepath, String mname, ChildernListModel childernListModels, String catDesc);
    }

    public NestedCategoryAdapter(Activity activity, List<ChildernListModel> childernListModels, OnclickCallback onclickCallback) {
        this.activity = activity;
        this.childernListModels = childernListModels;
        this.onclickCallback = onclickCallback;
    }

    public NestedCategoryAdapter(Activity activity, List<ChildernListModel> childernListModels) {
        this(activity, childernListModels, null);
    }

    /**
     * The new list is held as given, not copied, so later changes the caller makes to it show on
     * the next bind.
     */
    public void refresh(List<ChildernListModel> childernListModels) {
        this.childernListModels = childernListModels;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NestedViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_nested_category, viewGroup, false);
        return new NestedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NestedViewHolder holder, int position) {
        ChildernListModel child = childernListModels.get(position);
        holder.name.setText(child.getName());
        Glide.with(activity)
                .load(child.getResized_image())
                .apply(new RequestOptions().error(R.mipmap.navigation_logo))
                .placeholder(Utility.getCircularProgressDrawable(activity))
                .into(holder.image);

        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, not captured at bind time, so a row that
            // has moved since binding still picks the entry now under it.
            int pos = holder.getAdapterPosition();
            ChildernListModel clicked = childernListModels.get(pos);
            // A null or empty children_data both count as a leaf. For example, an entry with three
            // children goes to onclickCallback with that list of three, and one with an empty list
            // goes to onProductListApi with its id.
            if (clicked.getChildren_data() != null && clicked.getChildren_data().size() > 0) {
                onclickCallback.onclickCallback(pos, clicked.getChildren_data(), clicked.getResized_image(), clicked.getName(), clicked.getCategory_description());
            } else {
                onclickCallback.onProductListApi(pos, clicked.getId(), clicked.getResized_image(), clicked.getName(), clicked, clicked.getCategory_description());
            }
        });
    }

    @Override
    public int getItemCount() {
        // childernListModels must be non-null, including a list passed to refresh.
        return childernListModels.size();
    }

    static class NestedViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextViewCustomBold name;

        NestedViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.list_item_nested_category_image);
            name = itemView.findViewById(R.id.list_item_nested_category_name);
        }
    }
}
