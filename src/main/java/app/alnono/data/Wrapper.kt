/*
 * Boxes Int, Long, Double, String and Boolean values in typed Wrapper subclasses, with a wrap()
 * extension for each type.
 */
package app.alnono.data

sealed class Wrapper<T>(val value: T) {
    /**
     * Inside Wrapper, the nested names shadow the Kotlin types, so those types are written fully
     * qualified.
     */
    class Int(value: kotlin.Int) : Wrapper<kotlin.Int>(value)
    class Long(value: kotlin.Long) : Wrapper<kotlin.Long>(value)
    class Double(value: kotlin.Double) : Wrapper<kotlin.Double>(value)
    class String(value: kotlin.String) : Wrapper<kotlin.String>(value)
    class Boolean(value: kotlin.Boolean) : Wrapper<kotlin.Boolean>(value)
}

fun Int.wrap() = Wrapper.Int(this)

fun Double.wrap() = Wrapper.Double(this)

fun String.wrap() = Wrapper.String(this)

fun Boolean.wrap() = Wrapper.Boolean(this)

fun Long.wrap() = Wrapper.Long(this)

fun <T> Wrapper<T>.isNull() = value == null

fun <T> Wrapper<T>.isNotNull() = isNull().not()
