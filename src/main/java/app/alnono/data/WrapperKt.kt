@file:JvmName("WrapperKt")

package app.alnono.data

fun Int.wrap() = Wrapper.Int(this)

fun Double.wrap() = Wrapper.Double(this)

fun String.wrap() = Wrapper.String(this)

fun Boolean.wrap() = Wrapper.Boolean(this)

fun Long.wrap() = Wrapper.Long(this)

/**
 * The value is non-null for every wrap function shown, so this is false for them.
 */
fun <T> Wrapper<T>.isNull() = value == null

fun <T> Wrapper<T>.isNotNull() = isNull().not()
