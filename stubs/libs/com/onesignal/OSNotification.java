// Stand-in for OneSignal 3's OSNotification, written from util/NotificationOpenHandler.kt
// (reads shown, payload, androidNotificationId).
package com.onesignal;

public class OSNotification {

    /** Whether the notification was shown on the device. */
    public boolean shown;

    /** The id the notification was posted under with the NotificationManager. */
    public int androidNotificationId;

    public OSNotificationPayload payload;
}
