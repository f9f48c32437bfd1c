package app.alnono.navigation

import android.os.Looper
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.android.support.SupportAppNavigator
import ru.terrakok.cicerone.android.support.SupportAppScreen

/** The Cicerone replacement in stubs/ applies the router's commands to a real FragmentManager. */
@RunWith(RobolectricTestRunner::class)
class CiceroneTest {

    private class Named(private val key: String) : SupportAppScreen() {
        override fun getFragment() = Fragment()
        override fun getScreenKey() = key
    }

    @Test
    fun routerCommandsWaitForTheNavigatorThenMoveTheBackStack() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = CONTAINER })
        val fragments = activity.supportFragmentManager
        val cicerone = Cicerone.create()
        val router = cicerone.router

        router.navigateTo(Named("a"))
        router.navigateTo(Named("b"))
        router.navigateTo(Named("c"))
        assertEquals(0, fragments.backStackEntryCount)

        cicerone.navigatorHolder.setNavigator(SupportAppNavigator(activity, fragments, CONTAINER))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("a", "b", "c"), names(activity))

        router.exit()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("a", "b"), names(activity))

        router.navigateTo(Named("d"))
        router.backTo(Named("a"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("a"), names(activity))

        router.exit()
        router.exit()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    private fun names(activity: FragmentActivity) = activity.supportFragmentManager.let { fm ->
        (0 until fm.backStackEntryCount).map { fm.getBackStackEntryAt(it).name }
    }

    private companion object {
        const val CONTAINER = 0x7f0f0001
    }
}
