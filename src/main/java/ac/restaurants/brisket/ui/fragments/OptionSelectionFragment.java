/*
 * Builds one titled group of controls for each option of the product that MainActivity holds. Each
 * control writes straight to the isSelected flag of its value, so the product object itself
 * records the choice while the screen is open. Checkbox options get independent check boxes, and
 * every other type gets a RadioGroup. onButtonSaveClick later walks the same option objects and
 * turns the selected values into titles and price totals in MainActivity.
 */
package ac.restaurants.brisket.ui.fragments;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.response.Option;
import ac.restaurants.brisket.model.response.Value;
import ac.restaurants.brisket.pagination.Product;
import ac.restaurants.brisket.ui.activities.MainActivity;
import ac.restaurants.brisket.utility.MyHelper;
import ac.restaurants.brisket.utility.TextViewCustomBold;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of the product held by MainActivity: a "checkbox" option takes several values, any
 * other type one. The choice is kept on the product's values and, on save, in MainActivity.
 */
public class OptionSelectionFragment extends Fragment {

    Activity activity;
    View mView;
    LinearLayout llOptions;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_option_selection, container, false);
        llOptions = mView.findViewById(R.id.llOptions);
        // The same Product instance is read here and in onButtonSaveClick, so choices made on
        // these controls are visible there.
        Product product = ((MainActivity) activity).getmProductsListByCategory();
        for (Option option : product.getOptions()) {
            addOption(option);
        }
        // Back through MainActivity saves the choice and closes this screen.
        mView.findViewById(R.id.btnSaveOptions).setOnClickListener(view -> activity.onBackPressed());
        return mView;
    }

    private void addOption(Option option) {
        // The views are built in code, not from a layout; the title sits above its values with 24
        // px of top padding and 8 px of bottom padding.
        TextViewCustomBold title = new TextViewCustomBold(activity);
        title.setText(option.getTitle());
        title.setTextSize(16);
        title.setPadding(0, 24, 0, 8);
        llOptions.addView(title);

        // The type is compared ignoring case, so "Checkbox" also takes the many-value path.
        if (isCheckbox(option)) {
            for (Value value : option.getValues()) {
                AppCompatCheckBox checkBox = new AppCompatCheckBox(activity);
                checkBox.setText(label(value));
                // The box starts from the stored flag, so reopening the screen shows the earlier
                // choice.
                checkBox.setChecked(value.isSelected());
                // The change is written through to the value at once; the screen has no cancel
                // step.
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> value.setSelected(isChecked));
                llOptions.addView(checkBox);
            }
        } else {
            // Inside the group, checking one button unchecks the others, and the unchecked
            // button's listener clears its value's flag.
            RadioGroup radioGroup = new RadioGroup(activity);
            for (Value value : option.getValues()) {
                AppCompatRadioButton radioButton = new AppCompatRadioButton(activity);
                radioButton.setText(label(value));
                radioGroup.addView(radioButton);
                // The button is added to the group and set from the stored flag before its
                // listener exists, so restoring the state does not write back to any value.
                radioButton.setChecked(value.isSelected());
                radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> value.setSelected(isChecked));
            }
            llOptions.addView(radioGroup);
        }
    }

    private String label(Value value) {
        // A value titled Cheese gives "Cheese  +" followed by its formatted price, with two spaces
        // before the plus sign.
        return value.getTitle() + "  +" + MyHelper.PriceFormatter(value.getPrice(), activity);
    }

    private static boolean isCheckbox(Option option) {
        // The constant comes first, so a null type counts as not a checkbox instead of failing.
        return "checkbox".equalsIgnoreCase(option.getType());
    }

    /**
     * Puts the titles and the added prices of the chosen values (one-value options apart from
     * checkbox options) into MainActivity, which the product screen shows.
     */
    public void onButtonSaveClick() {
        MainActivity mainActivity = (MainActivity) activity;
        List<String> radioTitles = new ArrayList<>();
        List<String> checkBoxTitles = new ArrayList<>();
        // The two kinds of option are totalled separately because MainActivity stores them apart.
        double radioPrice = 0.0;
        double checkBoxPrice = 0.0;
        for (Option option : mainActivity.getmProductsListByCategory().getOptions()) {
            for (Value value : option.getValues()) {
                if (value.isSelected()) {
                    if (isCheckbox(option)) {
                        checkBoxTitles.add(value.getTitle());
                        // Prices arrive as strings and are parsed here; checked values at 1.5 and
                        // 2 give a checkBoxPrice of 3.5.
                        checkBoxPrice = checkBoxPrice + Double.parseDouble(value.getPrice());
                    } else {
                        radioTitles.add(value.getTitle());
                        radioPrice = radioPrice + Double.parseDouble(value.getPrice());
                    }
                }
            }
        }
        // The titles are joined with a comma and a space; when nothing is chosen the result is an
        // empty string, which ProductDetailFragment tests before showing it.
        mainActivity.setRadioButtonValue(TextUtils.join(", ", radioTitles));
        mainActivity.setCheckBoxValues(TextUtils.join(", ", checkBoxTitles));
        // ProductDetailFragment's showPrice adds this total and the checkbox total to the base
        // price.
        mainActivity.setRadioButtonFinalPrice(radioPrice);
        mainActivity.setCheckBoxFinalPrice(checkBoxPrice);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) activity).setCurrentTopFragment("OPTION_SELECTION_FRAGMENT");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }
}
