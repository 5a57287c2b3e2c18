package ac.restaurants.brisket.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.MapView;

/**
 * A map inside a scroll view: while a finger is on the map, the scroll view does not take the
 * gesture, so the map can be panned.
 */
public class CustomMapView extends MapView {

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction() is not masked, so a second finger's down or up events match no case and
        // leave the request unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The request travels up through every ancestor, so an outer scroll view is held
                // off as well as the direct parent.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
