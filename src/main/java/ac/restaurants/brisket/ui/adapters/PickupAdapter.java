package ac.restaurants.brisket.ui.adapters;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.response.StoreLocationsModel;
import ac.restaurants.brisket.utility.TextViewCustom;
import ac.restaurants.brisket.utility.TextViewCustomBold;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The store locations. When a location is to be chosen, tapping one keeps its address and id in
 * the statics the delivery screen reads, and goes back to that screen.
 */
public class PickupAdapter extends RecyclerView.Adapter<PickupAdapter.ViewHolder> {

    public static String address = "";
    public static String pickupid = "";
    private Activity activity;
    private ArrayList<StoreLocationsModel> storeLocations;
    private boolean isSelectable;

    public PickupAdapter(Activity activity, ArrayList<StoreLocationsModel> storeLocations, boolean isSelectable) {
        this.activity = activity;
        this.storeLocations = storeLocations;
        this.isSelectable = isSelectable;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_pickup, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StoreLocationsModel storeLocation = storeLocations.get(position);
        holder.list_item_pickup_name.setText(storeLocation.getName());
        holder.list_item_pickup_address.setText(storeLocation.getAddress() + ", " + storeLocation.getCity());
        holder.list_item_pickup_phone.setText(storeLocation.getTelephone());
        holder.itemView.setOnClickListener(v -> {
            if (isSelectable) {
                address = storeLocation.getAddress();
                pickupid = storeLocation.getId();
                ((AppCompatActivity) activity).getSupportFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public int getItemCount() {
        return storeLocations.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextViewCustomBold list_item_pickup_name;
        TextViewCustom list_item_pickup_address;
        TextViewCustom list_item_pickup_phone;

        ViewHolder(View itemView) {
            super(itemView);
            list_item_pickup_name = itemView.findViewById(R.id.list_item_pickup_name);
            list_item_pickup_address = itemView.findViewById(R.id.list_item_pickup_address);
            list_item_pickup_phone = itemView.findViewById(R.id.list_item_pickup_phone);
        }
    }
}
