/*
 * Declares the application-wide Toothpick bindings: context, executor, resources, preferences,
 * account and error handling, Cicerone navigation, and system services. Objects bound with
 * toInstance are created once, while the module is built. Bindings marked singletonInScope are
 * created on first request and then reused within the scope where this module is installed.
 */
package app.alnono.app

import android.app.Application
import android.content.Context
import android.location.LocationManager

import androidx.core.app.NotificationManagerCompat

import app.alnono.account.AccountManager
import app.alnono.account.AppAccountManager
import app.alnono.common.internal.AndroidExceptionHumanizer
import app.alnono.common.internal.activity.ActivityResultManager
import app.alnono.core.common.ExceptionHumanizer
import app.alnono.core.common.Executor
import app.alnono.core.common.ResourceManager
import app.alnono.core.common.internal.AndroidExecutor
import app.alnono.core.common.internal.AndroidResourceManager
import app.alnono.core.common.internal.LifecycleAwareNavigationHolder
import app.alnono.memory.CacheManagerImpl
import app.alnono.util.LocationServiceDataStorage
import app.alnono.util.Preferences

import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

import toothpick.config.Module

class ApplicationModule(application: Application) : Module() {
    init {
        // Global
        bind(Context::class.java).toInstance(application)
        bind(Application::class.java).toInstance(application)
        bind(Executor::class.java).toInstance(AndroidExecutor())
        bind(ResourceManager::class.java).toInstance(AndroidResourceManager(application.resources))
        // PreferencesProvider also needs Gson from the scope, and this module does not bind Gson.
        bind(Preferences::class.java).toProvider(PreferencesProvider::class.java).singletonInScope()
        bind(AccountManager::class.java).to(AppAccountManager::class.java).singletonInScope()
        bind(ExceptionHumanizer::class.java).to(AndroidExceptionHumanizer::class.java).singletonInScope()
        // Bound to its own class, so Toothpick creates ActivityResultManager itself.
        bind(ActivityResultManager::class.java).singletonInScope()

        // Navigation
        Cicerone.create().also { cicerone ->
            bind(Router::class.java).toInstance(cicerone.router)
            bind(LifecycleAwareNavigationHolder::class.java).toInstance(LifecycleAwareNavigationHolder(cicerone.navigatorHolder))
        }

        bind(LocationManager::class.java).toInstance(
            application.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

        bind(NotificationManagerCompat::class.java).toInstance(
            NotificationManagerCompat.from(application)
        )

        bind(LocationServiceDataStorage::class.java).toInstance(
            LocationServiceDataStorage(
                CacheManagerImpl(application)
            )
        )

    }
}
