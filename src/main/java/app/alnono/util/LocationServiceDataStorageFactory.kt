/*
 * A Toothpick factory that builds LocationServiceDataStorage with a CacheManager taken from the
 * given scope. Both annotation checks return false.
 */
package app.alnono.util

import app.alnono.memory.CacheManager

import toothpick.Factory
import toothpick.Scope

class `LocationServiceDataStorage$$Factory` : Factory<LocationServiceDataStorage> {

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    /**
     * The target scope is the passed scope itself, so CacheManager must be resolvable there.
     */
    override fun createInstance(scope: Scope): LocationServiceDataStorage {

        val cacheManager = getTargetScope(scope).getInstance(CacheManager::class.java)

        return LocationServiceDataStorage(cacheManager)
    }

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }
}
