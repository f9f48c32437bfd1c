package app.alnono.core.common

/**
 * Callbacks for user activity status.
 */
interface ManagingActiveStatus {

    /** View is visible. */
    fun didBecomeActive()

    /** View is hidden. */
    fun didResignActive()

}
