/*
 * Displays images in one of two modes chosen once in onCreate. If the launching Intent carries a
 * non-empty "imagename" extra, Glide loads it into the zoomable view, with the navigation logo as
 * both placeholder and error image. Otherwise a slider is built from the shared Constants.IMAGES
 * list. The close button finishes the activity in either mode.
 */
package ac.restaurants.brisket.ui.activities;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.utility.Constants;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.models.SlideModel;
import com.ortiz.touchview.TouchImageView;

import java.util.ArrayList;
import java.util.List;

public class fullscreen_activity extends AppCompatActivity {
    TouchImageView ivZoom;
    ImageView ivCancl;
    String imgsrc;

    ImageSlider image_slider;
    List<String> imagelist;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_activity);


        ivZoom = findViewById(R.id.ivZoom);
        ivCancl = findViewById(R.id.ivCancle);
        image_slider = findViewById(R.id.image_slider);
        imagelist = new ArrayList<>();


        // Both a missing extra (null) and an empty string select the slider branch.
        imgsrc = getIntent().getStringExtra("imagename");

        if (imgsrc != null && !imgsrc.equalsIgnoreCase("")) {
            image_slider.setVisibility(View.GONE);
            ivZoom.setVisibility(View.VISIBLE);
            Glide.with(this).load(imgsrc)
                    .apply(new RequestOptions().error(R.mipmap.navigation_logo))
                    .apply(new RequestOptions().placeholder(R.mipmap.navigation_logo))
                    .into(ivZoom);
        } else {
            // When Constants.IMAGES is null or empty, neither view's visibility is changed here,
            // so both keep the visibility set by the layout.
            if (Constants.IMAGES != null && Constants.IMAGES.size() != 0) {
                // Copies the shared list into this activity's own list. Each string then becomes
                // one SlideModel, in the same order.
                imagelist.addAll(Constants.IMAGES);
                List<SlideModel> slideModels = new ArrayList<>();
                if (imagelist.size() > 0) {
                    for (String item : imagelist) {
                        slideModels.add(new SlideModel(item));
                    }
                    image_slider.setImageList(slideModels, true);
                    image_slider.setVisibility(View.VISIBLE);
                    ivZoom.setVisibility(View.GONE);

                }
            }
        }

        ivCancl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
