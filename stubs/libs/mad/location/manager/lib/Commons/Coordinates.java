// Stand-in for Mad Location Manager's Commons.Coordinates, written from util/services/TrackService.kt
// (longitudeToMeters, latitudeToMeters, metersToGeoPoint) plus the distance GeohashRTFilter needs.
// Spherical earth: x is the signed distance along the equator from longitude 0, y the signed distance
// along the meridian from the equator (so x is not scaled by cos(latitude)); the two directions invert
// each other exactly.
package mad.location.manager.lib.Commons;

public final class Coordinates {

    /** Mean earth radius in metres (the one android-maps-utils' SphericalUtil uses). */
    public static final double EARTH_RADIUS = 6371009.0;

    private Coordinates() {
    }

    public static double longitudeToMeters(double longitude) {
        return Math.toRadians(longitude) * EARTH_RADIUS;
    }

    public static double latitudeToMeters(double latitude) {
        return Math.toRadians(latitude) * EARTH_RADIUS;
    }

    /** The point for metre coordinates made by longitudeToMeters / latitudeToMeters. */
    public static GeoPoint metersToGeoPoint(double lonMeters, double latMeters) {
        double latitude = Math.toDegrees(latMeters / EARTH_RADIUS);
        double longitude = Math.toDegrees(lonMeters / EARTH_RADIUS);
        longitude = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        return new GeoPoint(Math.max(-90.0, Math.min(90.0, latitude)), longitude);
    }

    /** Great-circle (haversine) distance in metres between two points given in degrees. */
    public static double distanceBetween(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }
}
