package app.alnono.data

/**
 * Nested names shadow kotlin.Int and the others, so the base types are fully qualified.
 */
sealed class Wrapper<T>(val value: T) {
    class Int(value: kotlin.Int) : Wrapper<kotlin.Int>(value)
    class Long(value: kotlin.Long) : Wrapper<kotlin.Long>(value)
    class Double(value: kotlin.Double) : Wrapper<kotlin.Double>(value)
    class String(value: kotlin.String) : Wrapper<kotlin.String>(value)
    class Boolean(value: kotlin.Boolean) : Wrapper<kotlin.Boolean>(value)
}
