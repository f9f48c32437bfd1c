/*
 * Starts the application: App Center analytics and crash reporting, then OneSignal push with a
 * handler for opened notifications. It then opens the root Toothpick scope with the application
 * and network modules, hooks fragment lifecycle callbacks into every activity, and plants a debug
 * logging tree.
 */
package app.alnono.app

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import app.alnono.network.NetworkModule
import app.alnono.util.NotificationOpenHandler

import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.onesignal.OneSignal

import timber.log.Timber

import toothpick.Toothpick
import toothpick.configuration.Configuration

class App : Application() {

    override fun onCreate() {
        super.onCreate()

        AppCenter.start(
            this, "YOUR_APPCENTER_APP_SECRET",
            Analytics::class.java, Crashes::class.java
        );

        // Set before the first scope is opened below, so the scope tree uses the production
        // configuration.
        Toothpick.setConfiguration(Configuration.forProduction())

        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            .unsubscribeWhenNotificationsAreDisabled(true)
            .setNotificationOpenedHandler(NotificationOpenHandler(this))
            .init()

        // The root scope is keyed by this App instance, and the two modules installed here supply
        // its application-wide bindings.
        Toothpick.openScope(this)
            .installModules(ApplicationModule(this), NetworkModule())

        registerActivityLifecycleCallbacks(ApplicationActivityLifecycleCallbacks())
        Timber.plant(Timber.DebugTree())


    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext so the extra dex files are loaded before onCreate or any class
        // in them is used.
        MultiDex.install(this)
    }

}
