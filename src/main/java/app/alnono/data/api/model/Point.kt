package app.alnono.data.api.model

/**
 * One recorded point of a result's route.
 */
class Point(val lat: Double, val lon: Double)
