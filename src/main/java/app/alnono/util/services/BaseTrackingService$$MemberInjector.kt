package app.alnono.util.services

import android.location.LocationManager
import androidx.core.app.NotificationManagerCompat
import app.alnono.util.LocationServiceDataStorage
import toothpick.MemberInjector
import toothpick.Scope

/**
 * Sets the service's lateinit fields from the app scope; subclasses without their own injector
 * reach this one through Toothpick's superclass lookup.
 */
class `BaseTrackingService$$MemberInjector` : MemberInjector<BaseTrackingService> {
    /**
     * This runs from onCreate with the application scope, so all three must be bound there before
     * the service starts.
     */
    override fun inject(target: BaseTrackingService, scope: Scope) {
        target.serviceDateStorage = scope.getInstance(LocationServiceDataStorage::class.java)
        target.locationManager = scope.getInstance(LocationManager::class.java)
        target.notificationManager = scope.getInstance(NotificationManagerCompat::class.java)
    }
}
