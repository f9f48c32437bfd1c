/*
 * Keeps a single mutable flag recording whether back was triggered from the toolbar.
 */
package app.alnono.core.common.internal

import app.alnono.core.common.OnBackPressedHelper

class OnBackPressedHelperImpl : OnBackPressedHelper {

    override var invokedFromToolbar: Boolean = false
}
