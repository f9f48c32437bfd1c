/*
 * Binds a Cicerone navigator to a NavigatorHolder only while a lifecycle owner is resumed. Call
 * setNavigator before the owner resumes, then register it. Commands issued between pause and
 * resume are left to the holder.
 */
package app.alnono.core.common.internal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.NavigatorHolder

class LifecycleAwareNavigationHolder(private val holder: NavigatorHolder) : LifecycleObserver {

    private var navigator: Navigator? = null

    fun setNavigator(navigator: Navigator) {
        this.navigator = navigator
    }

    fun register(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resumed() {
        // The current navigator is reattached on each resume, so a navigator swapped in
        // mid-lifecycle takes effect on the next resume.
        holder.setNavigator(navigator)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun paused() {
        holder.removeNavigator()
    }
}
