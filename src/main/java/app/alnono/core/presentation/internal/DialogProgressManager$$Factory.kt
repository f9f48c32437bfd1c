/*
 * Builds DialogProgressManager for the Toothpick injector with no singleton or scope binding.
 */
package app.alnono.core.presentation.internal

import android.app.Activity
import toothpick.Factory
import toothpick.Scope

class `DialogProgressManager$$Factory` : Factory<DialogProgressManager> {

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false

  /**
   * The Activity is looked up in the same scope the request came from, and the default Customizer
   * is used.
   */
  override fun createInstance(scope: Scope): DialogProgressManager =
    DialogProgressManager(getTargetScope(scope).getInstance(Activity::class.java))

  override fun getTargetScope(scope: Scope): Scope = scope
}
