/*
 * Binds Product entries into tiles whose price is formatted by MyHelper.PriceFormatter and whose
 * image Glide loads with a spinner placeholder and the logo on error. A tap stores the tapped
 * product in MainActivity through setmProductsListByCategory, then replaces the current fragment
 * with a new ProductDetailFragment under the tag "cartfragment". The activity is cast to
 * MainActivity on tap, so it must be one.
 */
package ac.restaurants.brisket.ui.adapters;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.pagination.Product;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.ui.fragments.ProductDetailFragment;
import ac.restaurants.brisket.utility.FragmentHelper;
import ac.restaurants.brisket.utility.MyHelper;
import ac.restaurants.brisket.utility.TextViewCustom;
import ac.restaurants.brisket.utility.TextViewCustomBold;
import ac.restaurants.brisket.utility.Utility;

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

/**
 * Product tiles (image, name, price). A tap hands the product to MainActivity and opens the
 * product detail screen.
 */
public class SubCategoryListAdapter extends RecyclerView.Adapter<SubCategoryListAdapter.ProductViewHolder> {

    /**
     * Set by a tile tap so a second tap cannot open the detail screen twice; cleared on every bind
     * and by MainActivity on back.
     */
    public static boolean isVisible = false;
    private AppCompatActivity activity;
    private List<Product> products;

    public SubCategoryListAdapter(AppCompatActivity activity, List<Product> products) {
        this.activity = activity;
        this.products = products;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_sub_category, viewGroup, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        isVisible = false;
        Product product = products.get(position);
        holder.name.setText(product.getName());
        holder.price.setText(MyHelper.PriceFormatter(product.getPrice(), activity));
        Glide.with(activity)
                .load(product.getImage())
                .apply(new RequestOptions().error(R.mipmap.navigation_logo))
                .placeholder(Utility.getCircularProgressDrawable(activity))
                .into(holder.image);

        holder.itemView.setOnClickListener(v -> {
            if (!isVisible) {
                // The flag is set before the screen change, so a second tap before the detail
                // screen appears falls through the check.
                isVisible = true;
                ((MainActivity) activity).setmProductsListByCategory(products.get(holder.getAdapterPosition()));
                // This runs after the product is handed to MainActivity. That product comes from
                // the holder's adapter position at tap time, not from the position it was bound
                // at.
                new FragmentHelper().fragmentReplacer(activity, new ProductDetailFragment(), "cartfragment");
            }
        });
    }

    @Override
    public int getItemCount() {
        // products must be non-null.
        return products.size();
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextViewCustomBold name;
        TextViewCustom price;

        ProductViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.list_item_sub_category_image);
            name = itemView.findViewById(R.id.list_item_sub_category_name);
            price = itemView.findViewById(R.id.list_item_sub_category_price);
        }
    }
}
