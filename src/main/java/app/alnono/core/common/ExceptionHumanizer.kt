/*
 * Turns any throwable into a readable message string.
 */
package app.alnono.core.common

interface ExceptionHumanizer {
    fun humanize(throwable: Throwable): String
}
