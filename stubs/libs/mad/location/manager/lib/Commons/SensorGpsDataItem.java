// Stand-in for Mad Location Manager's Commons.SensorGpsDataItem, written from util/services/TrackService.kt:
// one queued sample, either a GPS fix or a world-frame acceleration (361.0 marks the unused fields),
// ordered by timestamp for the PriorityBlockingQueue.
package mad.location.manager.lib.Commons;

public class SensorGpsDataItem implements Comparable<SensorGpsDataItem> {

    private static final double NOT_INITIALIZED = 361.0;

    private final long timestamp;
    private final double gpsLat;
    private final double gpsLon;
    private final double gpsAlt;
    private final double absNorthAcc;
    private final double absEastAcc;
    private final double speed;
    private final double course;
    private final double posErr;
    private final double velErr;

    /**
     * The accelerations are given relative to magnetic north and stored relative to true north,
     * turned by the declination (degrees, east positive). absUpAcc is not used.
     */
    public SensorGpsDataItem(long timestamp, double gpsLat, double gpsLon, double gpsAlt,
                             double absNorthAcc, double absEastAcc, double absUpAcc,
                             double speed, double course, double posErr, double velErr,
                             double declination) {
        this.timestamp = timestamp;
        this.gpsLat = gpsLat;
        this.gpsLon = gpsLon;
        this.gpsAlt = gpsAlt;
        if (absNorthAcc == NOT_INITIALIZED || absEastAcc == NOT_INITIALIZED) {
            this.absNorthAcc = absNorthAcc;
            this.absEastAcc = absEastAcc;
        } else {
            double d = Math.toRadians(declination);
            this.absNorthAcc = absNorthAcc * Math.cos(d) - absEastAcc * Math.sin(d);
            this.absEastAcc = absNorthAcc * Math.sin(d) + absEastAcc * Math.cos(d);
        }
        this.speed = speed;
        this.course = course;
        this.posErr = posErr;
        this.velErr = velErr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getGpsLat() {
        return gpsLat;
    }

    public double getGpsLon() {
        return gpsLon;
    }

    public double getGpsAlt() {
        return gpsAlt;
    }

    public double getAbsNorthAcc() {
        return absNorthAcc;
    }

    public double getAbsEastAcc() {
        return absEastAcc;
    }

    public double getSpeed() {
        return speed;
    }

    public double getCourse() {
        return course;
    }

    public double getPosErr() {
        return posErr;
    }

    public double getVelErr() {
        return velErr;
    }

    @Override
    public int compareTo(SensorGpsDataItem other) {
        return Long.compare(timestamp, other.timestamp);
    }
}
