/*
 * Wraps a run distance in metres, kilometres or miles; toString renders it with its unit, rounding
 * kilometres and miles to two decimals.
 */
package app.alnono.scene.challenge.run

sealed class DistanceFormat {
	class M(val distance : Int) : DistanceFormat() {
		override fun toString() = "${distance}m"
	}
	class KM(val distance : Double) : DistanceFormat() {
		override fun toString() = String.format("%.2f", distance) + "km"
	}

	class MILES(val distance : Double) : DistanceFormat() {
		override fun toString() = String.format("%.2f", distance) + "miles"
	}
}
