/*
 * Exposes a read-only flag telling whether the implementer is currently attached.
 */
package app.alnono.core.presentation

interface Attachable {

    val isAttached: Boolean
}
