// Stand-in for OneSignal 3's OSNotificationOpenResult, written from util/NotificationOpenHandler.kt
// (reads result.notification).
package com.onesignal;

public class OSNotificationOpenResult {

    public OSNotification notification;
}
