/*
 * Receives one flag telling whether requested permissions were granted.
 */
package app.alnono.core.common

interface PermissionsCallback {
    fun onPermissionsGranted(granted: Boolean)
}
