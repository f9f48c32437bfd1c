// Stand-in for Mad Location Manager's Commons.GeoPoint, written from util/services/TrackService.kt
// (reads the public fields Latitude and Longitude, in degrees).
package mad.location.manager.lib.Commons;

public class GeoPoint {

    public double Latitude;
    public double Longitude;

    public GeoPoint(double latitude, double longitude) {
        this.Latitude = latitude;
        this.Longitude = longitude;
    }
}
