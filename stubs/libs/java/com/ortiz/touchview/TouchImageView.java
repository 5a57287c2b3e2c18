package com.ortiz.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Small stand-in for the TouchImageView of the library com.ortiz.touchview, which the package
 * registry does not serve: an image view that a two-finger pinch zooms, from 1x (the image as the
 * layout fits it) up to 4x, by scaling its image matrix around the pinch's focus.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private final ScaleGestureDetector scaleDetector;
    private final Matrix fitted = new Matrix();
    private final Matrix zoomed = new Matrix();
    private float zoom = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getScaleType() != ScaleType.MATRIX) {
                    fitted.set(getImageMatrix());
                    zoomed.set(fitted);
                    setScaleType(ScaleType.MATRIX);
                }
                float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                if (target == 1f) {
                    zoomed.set(fitted);
                } else {
                    zoomed.postScale(target / zoom, target / zoom, detector.getFocusX(), detector.getFocusY());
                }
                zoom = target;
                setImageMatrix(zoomed);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only pinches act here. The library's view also drags a zoomed image and zooms on a
        // double tap.
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
