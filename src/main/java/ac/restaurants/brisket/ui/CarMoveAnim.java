/*
 * Starts two animations at once: a ValueAnimator slides the marker along a straight line over
 * duration milliseconds, and the map moves its camera independently.
 */
package ac.restaurants.brisket.ui;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Moves a map marker from one point to another and brings the camera to the new point.
 */
public class CarMoveAnim {

    public static void startcarAnimation(Marker marker, GoogleMap googleMap, LatLng from, LatLng to, int duration, GoogleMap.CancelableCallback callback) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            // Linear interpolation per axis: from latitude 10 to latitude 20 at fraction 0.25
            // gives 10 + 10 × 0.25 = 12.5.
            marker.setPosition(new LatLng(
                    from.latitude + (to.latitude - from.latitude) * fraction,
                    from.longitude + (to.longitude - from.longitude) * fraction));
        });
        valueAnimator.start();
        // The callback is tied to the camera move only, not to the end of the marker animation.
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(to), callback);
    }
}
