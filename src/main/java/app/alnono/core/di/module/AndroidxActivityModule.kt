/*
 * Binds the activity and its helpers for an activity scope. FragmentManager and LayoutInflater
 * come through providers that read them from the activity on request.
 */
package app.alnono.core.di.module

import android.app.Activity
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import app.alnono.core.common.OnBackPressedHelper
import app.alnono.core.common.internal.OnBackPressedHelperImpl
import toothpick.config.Module

open class AndroidxActivityModule(activity: AppCompatActivity) : Module() {
    init {
        // One instance is bound under both keys, so the interface and the implementation resolve
        // to the same object.
        OnBackPressedHelperImpl().apply {
            bind(OnBackPressedHelper::class.java).toInstance(this)
            bind(OnBackPressedHelperImpl::class.java).toInstance(this)
        }

        bind(Activity::class.java).toInstance(activity)

        // The provider casts to FragmentActivity, which every AppCompatActivity is.
        bind(FragmentManager::class.java).toProviderInstance(AndroidxFragmentManagerProvider(activity))

        bind(LayoutInflater::class.java).toProviderInstance(LayoutInflaterProvider(activity))
    }
}
