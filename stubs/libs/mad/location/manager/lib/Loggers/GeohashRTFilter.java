// Stand-in for Mad Location Manager's Loggers.GeohashRTFilter, written from util/services/TrackService.kt
// (GeohashRTFilter(precision, minPointCount), filter(Location)). Points in one geohash cell of the given
// precision are averaged; a cell that got at least minPointCount points yields its average once the
// track leaves it, and the distance between those averages is added up.
package mad.location.manager.lib.Loggers;

import android.location.Location;

import mad.location.manager.lib.Commons.Coordinates;
import mad.location.manager.lib.Commons.GeoPoint;

public class GeohashRTFilter {

    private final int precision;
    private final int minPointCount;

    private long cellHash;
    private int cellCount;
    private double cellLatSum;
    private double cellLonSum;

    private GeoPoint lastEmitted;
    private double distanceGeoFiltered;

    /** precision: geohash length in characters (1..12). */
    public GeohashRTFilter(int geohashPrecision, int geohashMinPointCount) {
        if (geohashPrecision < 1 || geohashPrecision > 12) {
            throw new IllegalArgumentException("geohash precision must be 1..12");
        }
        this.precision = geohashPrecision;
        this.minPointCount = geohashMinPointCount;
    }

    public void filter(Location location) {
        long hash = geohash(location.getLatitude(), location.getLongitude(), precision);
        if (cellCount > 0 && hash != cellHash) {
            closeCell();
        }
        cellHash = hash;
        cellCount++;
        cellLatSum += location.getLatitude();
        cellLonSum += location.getLongitude();
    }

    /** Metres between the averaged points of the cells left so far. */
    public double getDistanceGeoFiltered() {
        return distanceGeoFiltered;
    }

    public void reset() {
        cellCount = 0;
        cellLatSum = 0;
        cellLonSum = 0;
        lastEmitted = null;
        distanceGeoFiltered = 0;
    }

    private void closeCell() {
        if (cellCount >= minPointCount) {
            GeoPoint point = new GeoPoint(cellLatSum / cellCount, cellLonSum / cellCount);
            if (lastEmitted != null) {
                distanceGeoFiltered += Coordinates.distanceBetween(
                        lastEmitted.Latitude, lastEmitted.Longitude, point.Latitude, point.Longitude);
            }
            lastEmitted = point;
        }
        cellCount = 0;
        cellLatSum = 0;
        cellLonSum = 0;
    }

    /** The geohash's 5 * precision bits (longitude and latitude halvings interleaved, longitude first). */
    static long geohash(double latitude, double longitude, int precision) {
        double latMin = -90, latMax = 90, lonMin = -180, lonMax = 180;
        long hash = 0;
        for (int bit = 0; bit < precision * 5; bit++) {
            hash <<= 1;
            if (bit % 2 == 0) {
                double mid = (lonMin + lonMax) / 2;
                if (longitude >= mid) {
                    hash |= 1;
                    lonMin = mid;
                } else {
                    lonMax = mid;
                }
            } else {
                double mid = (latMin + latMax) / 2;
                if (latitude >= mid) {
                    hash |= 1;
                    latMin = mid;
                } else {
                    latMax = mid;
                }
            }
        }
        return hash;
    }
}
