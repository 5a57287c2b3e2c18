/*
 * Feeds a spinner from a list held as Object. Each element is cast to
 * ClsCountry.AvailableRegionsEntity only when its row is drawn, so every element must be of that
 * type or getView throws. The isBold and isCentered flags are fixed at construction and apply to
 * every row alike.
 */
package ac.restaurants.brisket.ui.adapters;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.response.country.ClsCountry;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Spinner rows of a country's regions (ClsCountry.AvailableRegionsEntity), shown by name, in bold
 * and centred when asked.
 */
public class RegionSpinnerAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<Object> regionList;
    private boolean isBold;
    private boolean isCentered;

    public RegionSpinnerAdapter(Activity activity, ArrayList<Object> regionList, boolean isBold, boolean isCentered) {
        this.activity = activity;
        this.regionList = regionList;
        this.isBold = isBold;
        this.isCentered = isCentered;
    }

    @Override
    public int getCount() {
        return regionList.size();
    }

    @Override
    public Object getItem(int position) {
        return regionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to a region only while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused. Because
        // getDropDownView is not overridden, the same rows also serve the drop-down list.
        View view = LayoutInflater.from(activity).inflate(R.layout.spinner_region, parent, false);
        TextView txtSpinnerRegion = view.findViewById(R.id.txtSpinnerRegion);
        txtSpinnerRegion.setText(((ClsCountry.AvailableRegionsEntity) regionList.get(position)).getName());
        if (isBold) {
            // BOLD is applied on top of the row's current typeface, so the font family from the
            // layout is kept.
            txtSpinnerRegion.setTypeface(txtSpinnerRegion.getTypeface(), Typeface.BOLD);
        }
        if (isCentered) {
            txtSpinnerRegion.setGravity(Gravity.CENTER);
        }
        return view;
    }
}
