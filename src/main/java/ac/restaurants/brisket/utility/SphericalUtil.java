package ac.restaurants.brisket.utility;

import com.google.android.gms.maps.model.LatLng;

/**
 * Great-circle geometry on a spherical earth.
 */
public class SphericalUtil {

    /**
     * Earth radius in metres. Dividing a distance by it gives the angle at the earth's centre.
     */
    private static final double EARTH_RADIUS = 6371009;

    /**
     * The point reached by going the distance (metres) from a point along the heading (degrees
     * clockwise from north).
     */
    public static LatLng computeOffset(LatLng from, double distance, double heading) {
        // Arc length over radius gives the angle in radians. For example, 6371 m gives about 0.001
        // rad.
        double angularDistance = distance / EARTH_RADIUS;
        double bearing = Math.toRadians(heading);
        double fromLat = Math.toRadians(from.latitude);
        double fromLng = Math.toRadians(from.longitude);
        double sinLat = Math.sin(fromLat) * Math.cos(angularDistance)
                + Math.cos(fromLat) * Math.sin(angularDistance) * Math.cos(bearing);
        double lat = Math.asin(sinLat);
        // Longitude is added to the start, not wrapped here.
        double lng = fromLng + Math.atan2(Math.sin(bearing) * Math.sin(angularDistance) * Math.cos(fromLat),
                Math.cos(angularDistance) - Math.sin(fromLat) * sinLat);
        return new LatLng(Math.toDegrees(lat), Math.toDegrees(lng));
    }
}
