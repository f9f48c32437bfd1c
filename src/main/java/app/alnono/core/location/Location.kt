package app.alnono.core.location

/**
 * A point of a run as the app stores and sends it; Gson reads and writes it field by field.
 */
data class Location(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double = 0.0,
    val speed: Float = 0f
)
