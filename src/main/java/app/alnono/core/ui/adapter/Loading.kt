/*
 * Declares an empty Loading class with no members or behaviour.
 */
package app.alnono.core.ui.adapter

class Loading{
}
