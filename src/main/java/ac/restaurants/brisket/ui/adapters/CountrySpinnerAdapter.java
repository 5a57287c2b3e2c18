/*
 * Feeds a spinner from a mixed list in which each entry is either a plain String, shown as is, or
 * a ClsCountry. A ClsCountry is shown by its locale name when the saved app language contains
 * Constants.AR, and by its English name otherwise. getItem returns null and getItemId returns 0
 * for every position, so a selection can only be resolved by indexing the list passed in. getView
 * inflates a new row on each call and ignores convertView.
 */
package ac.restaurants.brisket.ui.adapters;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.response.country.ClsCountry;
import ac.restaurants.brisket.utility.Constants;
import ac.restaurants.brisket.utility.PrefManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CountrySpinnerAdapter extends BaseAdapter {

    private ArrayList<Object> clsCountryArrayList = new ArrayList<>();
    private Context context;

    public CountrySpinnerAdapter(Context context, ArrayList<Object> clsCountryArrayList) {
        this.context = context;
        this.clsCountryArrayList = clsCountryArrayList;
    }

    @Override
    public int getCount() {
        return clsCountryArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.spinner_country, null);

        TextView text_country_name = view.findViewById(R.id.txtSpinnerCountry);
        // Any entry that is not a String is cast to ClsCountry, so any other type throws
        // ClassCastException.
        if (clsCountryArrayList.get(position) instanceof String) {
            text_country_name.setText((String) clsCountryArrayList.get(position));
        } else {
            // Uses contains rather than equals, so any language string that includes the AR
            // constant matches.
            if (new PrefManager().getAppLanguage(context).contains(Constants.AR)) {
                text_country_name.setText(((ClsCountry) clsCountryArrayList.get(position)).getFullNameLocale());

            } else {
                text_country_name.setText(((ClsCountry) clsCountryArrayList.get(position)).getFullNameEnglish());
            }
        }

        return view;
    }
}
