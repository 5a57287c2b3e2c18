package com.ortiz.touchview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Small stand-in for the TouchImageView of the library com.ortiz.touchview, which the package
 * registry does not serve: a plain image view, without pinch zoom.
 */
public class TouchImageView extends AppCompatImageView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
