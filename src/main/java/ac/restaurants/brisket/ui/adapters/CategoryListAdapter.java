/*
 * Binds category entries to tiles showing a title and a Glide-loaded image, and routes a tap on
 * the title to one of two screens. A category with children replaces the current fragment with
 * NestedCategoryFragment: the whole category goes into a Bundle, and MainActivity.getList is
 * called first. A category without children is added as SubCategoryFragment, with its id under
 * "SliderPos". The static processClick flag is shared by all instances. It lets one tap through,
 * then blocks taps until a rebind or the offline dialog's callback sets it back to true.
 */
package ac.restaurants.brisket.ui.adapters;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.response.CategoryList;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.ui.fragments.NestedCategoryFragment;
import ac.restaurants.brisket.ui.fragments.SubCategoryFragment;
import ac.restaurants.brisket.utility.FragmentHelper;
import ac.restaurants.brisket.utility.MyApplication;
import ac.restaurants.brisket.utility.TextViewCustomBold;
import ac.restaurants.brisket.utility.Utility;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.PromotionsViewHolder> {

    /**
     * Static gate against repeated taps. Every bind reopens it, and every title click closes it.
     */
    public static boolean processClick = true;
    private List<CategoryList> categoryLists;
    private AppCompatActivity mActivity;
    private MyApplication myApp;

    public CategoryListAdapter(AppCompatActivity mActivity, List<CategoryList> categoryLists) {
        this.categoryLists = categoryLists;
        this.mActivity = mActivity;
        // A null activity leaves myApp null. The nested-category click path reads
        // myApp.getUserToken(), so that path needs a non-null activity.
        if (this.mActivity != null) {
            myApp = (MyApplication) this.mActivity.getApplicationContext();
        }
    }


    @NonNull
    @Override
    public PromotionsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_shopping
                , viewGroup, false);
        return new PromotionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PromotionsViewHolder holder, final int positions) {
        // Reopens the gate for all rows whenever any row is bound, for example when a row scrolls
        // into view.
        processClick = true;

        // A null explore title is shown as empty text so a reused view never keeps an older title.
        if (categoryLists.get(holder.getAdapterPosition()).getExplore_title() != null) {
            holder.name.setText(categoryLists.get(holder.getAdapterPosition()).getExplore_title());
        } else {
            holder.name.setText("");
        }

        // A circular progress drawable shows while loading; the navigation logo replaces images
        // that fail.
        Glide.with(mActivity).
                load(categoryLists.get(holder.getAdapterPosition()).getResized_image())
                .apply(new RequestOptions().error(R.mipmap.navigation_logo))
                .placeholder(Utility.getCircularProgressDrawable(mActivity))
                .into(holder.cover);

        holder.name.setOnClickListener(v -> {
            if (processClick) {
                if (Utility.isNetworkAvailable(mActivity)) {

                    // Uses the position captured at bind, while the leaf branch reads
                    // getAdapterPosition at click time. getChildren_data() must be non-null here.
                    // An empty list selects the leaf branch.
                    if (categoryLists.get(positions).getChildren_data().size() > 0) {
                        Bundle b = new Bundle();
                        b.putSerializable("category_Lists", categoryLists.get(positions));
                        b.putString("Subcategory_thumb_url", categoryLists.get(positions).getResized_image());
                        b.putString("Subcategory_title", categoryLists.get(positions).getName());
                        b.putString("SUBCATEGORY_DESC", categoryLists.get(positions).getCategory_description());
                        // Fetches the list with the user token before the nested screen replaces
                        // the current fragment. Leaf categories are instead added on top through
                        // fragmentAdderWithBundle.
                        MainActivity.getList(mActivity, myApp.getUserToken());
                        new FragmentHelper().fragmentReplacerWithBundle(mActivity, new NestedCategoryFragment(), b, "NestedCategoryFragment");
                    }
                    else {

                        Bundle b = new Bundle();
                        b.putSerializable("SliderPos", categoryLists.get(holder.getAdapterPosition()).getId());
                        b.putString("Subcategory_thumb_url", categoryLists.get(holder.getAdapterPosition()).getResized_image());
                        b.putString("Subcategory_title", categoryLists.get(holder.getAdapterPosition()).getName());
                        b.putString("SUBCATEGORY_DESC", categoryLists.get(holder.getAdapterPosition()).getCategory_description());
                        new FragmentHelper().fragmentAdderWithBundle(mActivity, new SubCategoryFragment(), b, "sub_category_fragment");

                    }
                } else {
                    // The dialog's callback reopens the gate. Without it, the gate closed below
                    // would stay shut until the next bind.
                    Utility.alertDialogwithCallBack(mActivity, mActivity.getString(R.string.general_error), false, () -> processClick = true);
                }
            }
            // Runs after every tap, including ones ignored by the gate and the offline case, so
            // the gate closes even when no screen was opened.
            processClick = false;
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        if (categoryLists != null) {
            return categoryLists.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Like getItemId, returns the position, so each row gets its own view type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    static class PromotionsViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextViewCustomBold name;

        View view;

        PromotionsViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.list_item_shopping_image_thumb);
            name = itemView.findViewById(R.id.list_item_shopping_tv_title);
            view = itemView.findViewById(R.id.list_item_shopping_layout);
        }
    }
}
