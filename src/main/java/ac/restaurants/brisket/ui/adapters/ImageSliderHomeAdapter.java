/*
 * Gives the home view pager one page per ImagesSlider entry. Each page is an ImageView inflated
 * from list_item_slider_home and loaded by Glide from the entry's image URL. A circular progress
 * drawable from Utility shows while the image loads, and the navigation logo shows if the load
 * fails.
 */
package ac.restaurants.brisket.ui.adapters;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.model.response.ImagesSlider;
import ac.restaurants.brisket.utility.Utility;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * The pages of the home slider, one image each.
 */
public class ImageSliderHomeAdapter extends PagerAdapter {

    /**
     * Cleared by MainActivity on back together with the other screens' flags; the home slider
     * itself has no tap action.
     */
    public static boolean isVisible = false;
    private Activity activity;
    private List<ImagesSlider> imagesSliders;

    public ImageSliderHomeAdapter(Activity activity, List<ImagesSlider> imagesSliders) {
        this.activity = activity;
        this.imagesSliders = imagesSliders;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the adapter can be built with a null list and shows
        // nothing.
        return imagesSliders != null ? imagesSliders.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The layout's root must be an ImageView because the inflated view is cast to one.
        // attachToRoot is false because the view is added to the container explicitly below.
        ImageView image = (ImageView) LayoutInflater.from(activity).inflate(R.layout.list_item_slider_home, container, false);
        Glide.with(activity)
                .load(imagesSliders.get(position).getImage())
                .apply(new RequestOptions().error(R.mipmap.navigation_logo))
                .placeholder(Utility.getCircularProgressDrawable(activity))
                .into(image);
        // The added view is also the page key that isViewFromObject compares and destroyItem
        // removes.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
