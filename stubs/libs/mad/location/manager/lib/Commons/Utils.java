// Stand-in for Mad Location Manager's Commons.Utils, written from util/services/TrackService.kt
// (hertz2periodUs for SensorManager.registerListener, nano2milli for fix and sensor timestamps).
package mad.location.manager.lib.Commons;

public final class Utils {

    private Utils() {
    }

    /** Sampling period in microseconds for a rate in hertz. */
    public static int hertz2periodUs(double hz) {
        return (int) (1.0e6 / hz);
    }

    public static long nano2milli(long nano) {
        return nano / 1000000L;
    }
}
