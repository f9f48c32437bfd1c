// Stand-in for OneSignal 3's OSNotificationPayload, written from util/NotificationOpenHandler.kt
// (reads notification.payload; none of its fields are read, so only the visible text is kept).
package com.onesignal;

public class OSNotificationPayload {

    public String title;
    public String body;
}
