/*
 * Lists StoreLocationsModel entries as rows showing name, "address, city" and telephone, using the
 * row that ViewHolder inflates. If isSelectable is true, a tap writes the location's address and
 * id into the static fields address and pickupid, then pops the fragment back stack. If it is
 * false, taps do nothing. The statics outlive the adapter and keep the last choice until another
 * selectable tap overwrites it.
 */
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
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The store locations. When a location is to be chosen, tapping one keeps its address and id in
 * the statics the delivery screen reads, and goes back to that screen.
 */
public class PickupAdapter extends RecyclerView.Adapter<PickupAdapter.ViewHolder> {

    /**
     * Both start empty and are written only by a tap on a selectable adapter.
     */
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
        return new ViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StoreLocationsModel storeLocation = storeLocations.get(position);
        holder.list_item_address_name.setText(storeLocation.getName());
        // For example, address "12 Main St" and city "Springfield" are shown as "12 Main St,
        // Springfield".
        holder.list_item_address_text.setText(storeLocation.getAddress() + ", " + storeLocation.getCity());
        holder.list_item_address_phone.setText(storeLocation.getTelephone());
        holder.itemView.setOnClickListener(v -> {
            // activity must be an AppCompatActivity here, because the back-stack pop casts it to
            // one.
            if (isSelectable) {
                // Only the street address is kept, not the city shown in the row.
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

    /**
     * A row of name, address and phone; the saved delivery addresses are listed with it too.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextViewCustomBold list_item_address_name;
        public TextViewCustom list_item_address_text;
        public TextViewCustom list_item_address_phone;

        /**
         * The row inflates itself from the parent's context, so onCreateViewHolder only has to
         * pass the parent.
         */
        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_address, parent, false));
            list_item_address_name = itemView.findViewById(R.id.list_item_address_name);
            list_item_address_text = itemView.findViewById(R.id.list_item_address_text);
            list_item_address_phone = itemView.findViewById(R.id.list_item_address_phone);
        }
    }
}
