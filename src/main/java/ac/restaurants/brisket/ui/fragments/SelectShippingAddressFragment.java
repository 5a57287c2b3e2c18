/*
 * Lists the profile's saved addresses and stores the picked one as the delivery address.
 * onCreateView reads the addresses from the stored profile and hands them to an inner adapter that
 * reuses PickupAdapter's row holder. A tap saves that row's position in preferences and pops this
 * fragment off the back stack.
 */
package ac.restaurants.brisket.ui.fragments;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.request.ReqAddress;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.ui.adapters.PickupAdapter;
import ac.restaurants.brisket.utility.PrefManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The saved addresses of the profile. Tapping one keeps its position as the delivery address and
 * goes back to the delivery screen.
 */
public class SelectShippingAddressFragment extends Fragment {

    Activity activity;
    View mView;
    RecyclerView recyclerShippingAddress;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_select_shipping_address, container, false);
        recyclerShippingAddress = mView.findViewById(R.id.recyclerShippingAddress);
        recyclerShippingAddress.setLayoutManager(new LinearLayoutManager(activity));
        // The list is read once when the view is made, so changes to the profile appear only when
        // the view is made again.
        recyclerShippingAddress.setAdapter(new ShippingAddressAdapter(new PrefManager().getProfileInfo(activity).getAddresses()));
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) activity).setCurrentTopFragment("select_shipping_address_fragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * Rows reuse the holder of PickupAdapter, so this adapter needs only the address list and the
     * click handling.
     */
    class ShippingAddressAdapter extends RecyclerView.Adapter<PickupAdapter.ViewHolder> {

        private List<ReqAddress> addresses;

        ShippingAddressAdapter(List<ReqAddress> addresses) {
            this.addresses = addresses;
        }

        @NonNull
        @Override
        public PickupAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PickupAdapter.ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull PickupAdapter.ViewHolder holder, int position) {
            ReqAddress address = addresses.get(position);
            holder.list_item_address_name.setText(address.getFirstname() + " " + address.getLastname());
            // Street lines are joined with spaces before the city and region. For street ["12 Main
            // St", "Apt 4"], city "Oldtown" and region "North", the text is "12 Main St Apt 4,
            // Oldtown, North".
            holder.list_item_address_text.setText(TextUtils.join(" ", address.getStreet()) + ", " + address.getCity()
                    + ", " + address.getRegion().getRegion());
            holder.list_item_address_phone.setText(address.getTelephone());
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time with getAdapterPosition rather than the bound
                // position, so it matches the row's current place. It is an index into the
                // profile's address list.
                new PrefManager().setDeliveryAddressPosition(activity, holder.getAdapterPosition());
                ((AppCompatActivity) activity).getSupportFragmentManager().popBackStack();
            });
        }

        @Override
        public int getItemCount() {
            // An empty address list gives an empty screen with nothing to pick.
            return addresses.size();
        }
    }
}
