/*
 * Gives a view pager one ImageView page per string in images, filled by Glide with the navigation
 * logo as both placeholder and error image. instantiateItem creates each page, adds it to the
 * container and returns the view itself as the page key. A tap copies the whole list into the
 * static Constants.IMAGES and starts fullscreen_activity with an Intent that carries no extras, so
 * the list reaches that screen only through the static.
 */
package ac.restaurants.brisket.ui.adapters;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.ui.activities.fullscreen_activity;
import ac.restaurants.brisket.utility.Constants;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * The product's images, one a page; a tap opens all of them in the full-screen slider.
 */
public class ImageSliderAdapter extends PagerAdapter {
    public static boolean isVisible;
    private Activity activity;
    private List<String> images;

    public ImageSliderAdapter(Activity activity, List<String> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        // images must be non-null; the page count is its size.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the ImageView itself, so identity is enough to
        // match a view to its page.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        // CENTER_CROP fills the page and cuts off whatever overflows, so images of any aspect
        // ratio leave no empty bands.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(activity)
                .load(images.get(position))
                .apply(new RequestOptions().error(R.mipmap.navigation_logo))
                .apply(new RequestOptions().placeholder(R.mipmap.navigation_logo))
                .into(imageView);
        imageView.setOnClickListener(view -> {
            Constants.IMAGES = images;
            activity.startActivity(new Intent(activity, fullscreen_activity.class));
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem returned as the key.
        container.removeView((View) object);
    }
}
