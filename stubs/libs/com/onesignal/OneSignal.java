// Stand-in for OneSignal 3's OneSignal entry point (the push service itself can't be had), written from the
// app's callers: app/App.kt (startInit(...) builder chain, init()), util/NotificationOpenHandler.kt
// (NotificationOpenedHandler) and the sign-in/sign-up/request-code presenters (idsAvailable).
// No pushes arrive; idsAvailable answers with an id made once per install and kept in SharedPreferences.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OneSignal {

    private static final String PREFS_NAME = "com.onesignal.standin";
    private static final String KEY_USER_ID = "user_id";

    private static Context appContext;
    private static final List<IdsAvailableHandler> waitingForInit = new ArrayList<>();

    public enum OSInFocusDisplayOption {
        None,
        InAppAlert,
        Notification
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface IdsAvailableHandler {
        /** userId: this install's id; registrationId: the push token, always null here. */
        void idsAvailable(String userId, String registrationId);
    }

    /** The display and handler settings are accepted and dropped: no notification ever arrives here. */
    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            return this;
        }

        /** Makes this install's id available; handlers that asked before init are answered now. */
        public void init() {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
            List<IdsAvailableHandler> waiting = new ArrayList<>(waitingForInit);
            waitingForInit.clear();
            for (IdsAvailableHandler handler : waiting) {
                idsAvailable(handler);
            }
        }
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** Answers at once when init() has run; before that, the handler waits for init(). */
    public static void idsAvailable(IdsAvailableHandler handler) {
        if (appContext == null) {
            waitingForInit.add(handler);
            return;
        }
        handler.idsAvailable(userId(appContext), null);
    }

    private static String userId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_USER_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_USER_ID, id).commit();
        }
        return id;
    }
}
