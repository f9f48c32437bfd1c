/*
 * Creates RunFragment instances for Toothpick. createInstance builds a new fragment and fills its
 * @Inject fields through RunFragment$$MemberInjector, using the given scope.
 */
package app.alnono.scene.challenge.run

import toothpick.Factory
import toothpick.MemberInjector
import toothpick.Scope

// Toothpick locates this class by its name
class `RunFragment$$Factory` : Factory<RunFragment> {

    /**
     * Created on first use and reused for every instance.
     */
    private val memberInjector by lazy<MemberInjector<RunFragment>> { `RunFragment$$MemberInjector`() }

    /**
     * Returns the scope it receives. Together with the two false annotation checks below, no scope
     * binding or singleton is declared.
     */
    override fun getTargetScope(scope: Scope) = scope

    override fun hasScopeAnnotation() = false

    override fun hasProvidesSingletonInScopeAnnotation() = false

    override fun createInstance(scope: Scope) =
            getTargetScope(scope).run {
                RunFragment().apply {
                    memberInjector.inject(this, this@run)
                }
            }
}
