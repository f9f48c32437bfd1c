/*
 * Exposes a container view id and the fragment currently shown there.
 */
package app.alnono.core.ui.fragment.container

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

interface ContainerFragment {

    @get:IdRes
    val containerId: Int

    val contentFragment: Fragment?
}
