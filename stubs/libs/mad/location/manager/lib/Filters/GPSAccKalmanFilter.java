// Stand-in for Mad Location Manager's Filters.GPSAccKalmanFilter, written from util/services/TrackService.kt
// (constructor, predict, update, getCurrentX/Y/XVel/YVel). A 2D constant-velocity Kalman filter in metres:
// state (x, y, vx, vy), acceleration as control input, process noise from the acceleration deviation,
// measurement noise from the position (and, with useGpsSpeed, velocity) deviations. Times are in ms.
package mad.location.manager.lib.Filters;

public class GPSAccKalmanFilter {

    private static final double MIN_VARIANCE = 1e-6;

    private final boolean useGpsSpeed;
    private final double accDev;
    private final double[] state = new double[4];
    private double[][] p = new double[4][4];
    private long lastTimestamp;

    public GPSAccKalmanFilter(boolean useGpsSpeed, double x, double y, double xVel, double yVel,
                              double accDev, double posDev, long timeStampMs) {
        this.useGpsSpeed = useGpsSpeed;
        this.accDev = accDev;
        state[0] = x;
        state[1] = y;
        state[2] = xVel;
        state[3] = yVel;
        for (int i = 0; i < 4; i++) {
            p[i][i] = variance(posDev);
        }
        lastTimestamp = timeStampMs;
    }

    /** Moves the state to timeNowMs with the given accelerations (m/s^2); earlier times are ignored. */
    public void predict(long timeNowMs, double xAcc, double yAcc) {
        if (timeNowMs <= lastTimestamp) {
            return;
        }
        propagate((timeNowMs - lastTimestamp) / 1000.0, xAcc, yAcc);
        lastTimestamp = timeNowMs;
    }

    /**
     * Corrects the state with a fix (x, y in metres, velocities in m/s); the state is first carried to
     * the fix's time at constant velocity. Velocities are used only when the filter was made with
     * useGpsSpeed.
     */
    public void update(long timeStampMs, double x, double y, double xVel, double yVel,
                       double posDev, double velErr) {
        if (timeStampMs > lastTimestamp) {
            propagate((timeStampMs - lastTimestamp) / 1000.0, 0.0, 0.0);
            lastTimestamp = timeStampMs;
        }
        int m = useGpsSpeed ? 4 : 2;
        double[] z = {x, y, xVel, yVel};
        double[] noise = {variance(posDev), variance(posDev), variance(velErr), variance(velErr)};

        // The measurement reads the first m state entries, so H P H^T and P H^T are sub-blocks of P.
        double[][] s = new double[m][m];
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < m; j++) {
                s[i][j] = p[i][j] + (i == j ? noise[i] : 0.0);
            }
        }
        double[][] sInv = invert(s);
        double[][] k = new double[4][m];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < m; j++) {
                double sum = 0;
                for (int l = 0; l < m; l++) {
                    sum += p[i][l] * sInv[l][j];
                }
                k[i][j] = sum;
            }
        }
        double[] innovation = new double[m];
        for (int i = 0; i < m; i++) {
            innovation[i] = z[i] - state[i];
        }
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < m; j++) {
                state[i] += k[i][j] * innovation[j];
            }
        }
        // P = (I - K H) P
        double[][] next = new double[4][4];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                double sum = p[i][j];
                for (int l = 0; l < m; l++) {
                    sum -= k[i][l] * p[l][j];
                }
                next[i][j] = sum;
            }
        }
        p = symmetric(next);
    }

    public double getCurrentX() {
        return state[0];
    }

    public double getCurrentY() {
        return state[1];
    }

    public double getCurrentXVel() {
        return state[2];
    }

    public double getCurrentYVel() {
        return state[3];
    }

    private void propagate(double dt, double xAcc, double yAcc) {
        double dt2 = dt * dt / 2.0;
        state[0] += state[2] * dt + xAcc * dt2;
        state[1] += state[3] * dt + yAcc * dt2;
        state[2] += xAcc * dt;
        state[3] += yAcc * dt;

        double[][] f = {
                {1, 0, dt, 0},
                {0, 1, 0, dt},
                {0, 0, 1, 0},
                {0, 0, 0, 1}
        };
        double[][] fp = multiply(f, p);
        double[][] next = new double[4][4];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                double sum = 0;
                for (int l = 0; l < 4; l++) {
                    sum += fp[i][l] * f[j][l];
                }
                next[i][j] = sum;
            }
        }
        // Q = G G^T accDev^2 with G = (dt^2/2, dt) per axis (white acceleration noise).
        double q = accDev * accDev;
        for (int pos = 0; pos < 2; pos++) {
            int vel = pos + 2;
            next[pos][pos] += dt2 * dt2 * q;
            next[pos][vel] += dt2 * dt * q;
            next[vel][pos] += dt2 * dt * q;
            next[vel][vel] += dt * dt * q;
        }
        p = symmetric(next);
    }

    private static double variance(double dev) {
        return Math.max(dev * dev, MIN_VARIANCE);
    }

    private static double[][] multiply(double[][] a, double[][] b) {
        int n = a.length;
        int m = b[0].length;
        double[][] r = new double[n][m];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < m; j++) {
                double sum = 0;
                for (int l = 0; l < b.length; l++) {
                    sum += a[i][l] * b[l][j];
                }
                r[i][j] = sum;
            }
        }
        return r;
    }

    private static double[][] symmetric(double[][] a) {
        for (int i = 0; i < a.length; i++) {
            for (int j = i + 1; j < a.length; j++) {
                double v = (a[i][j] + a[j][i]) / 2.0;
                a[i][j] = v;
                a[j][i] = v;
            }
        }
        return a;
    }

    /** Gauss-Jordan inverse with partial pivoting. */
    private static double[][] invert(double[][] a) {
        int n = a.length;
        double[][] w = new double[n][2 * n];
        for (int i = 0; i < n; i++) {
            System.arraycopy(a[i], 0, w[i], 0, n);
            w[i][n + i] = 1.0;
        }
        for (int col = 0; col < n; col++) {
            int pivot = col;
            for (int r = col + 1; r < n; r++) {
                if (Math.abs(w[r][col]) > Math.abs(w[pivot][col])) {
                    pivot = r;
                }
            }
            if (Math.abs(w[pivot][col]) < 1e-15) {
                throw new ArithmeticException("Singular innovation covariance");
            }
            double[] tmp = w[col];
            w[col] = w[pivot];
            w[pivot] = tmp;
            double d = w[col][col];
            for (int j = 0; j < 2 * n; j++) {
                w[col][j] /= d;
            }
            for (int r = 0; r < n; r++) {
                if (r != col && w[r][col] != 0.0) {
                    double factor = w[r][col];
                    for (int j = 0; j < 2 * n; j++) {
                        w[r][j] -= factor * w[col][j];
                    }
                }
            }
        }
        double[][] inv = new double[n][n];
        for (int i = 0; i < n; i++) {
            System.arraycopy(w[i], n, inv[i], 0, n);
        }
        return inv;
    }
}
