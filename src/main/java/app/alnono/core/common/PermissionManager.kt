package app.alnono.core.common

interface PermissionManager {

    /*
    * Retrieve permissions state.
    * Don't use synchronously cause it can be slow.
    * */
    val granted: Boolean
    /*
    * Checks for given permissions to be granted.
    * Don't use synchronously cause it can be slow.
    * */
    fun granted(vararg permissions: String): Boolean
    /**
     * Takes no permission list, so the set it requests is defined by the implementation.
     */
    fun request(callback: PermissionsCallback)
    fun request(callback: PermissionsCallback, vararg permissions: String)
}
