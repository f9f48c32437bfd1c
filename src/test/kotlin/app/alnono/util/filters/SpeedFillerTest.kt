package app.alnono.util.filters

import android.location.Location

import org.junit.Assert.assertEquals
import org.junit.Test

class SpeedFillerTest {

    /** A fix without speed, [metres] north of the first one, at [millis]. */
    private fun fix(metres: Double, millis: Long) = Location("gps").apply {
        latitude = 51.5 + metres / 111_195.0
        longitude = -0.12
        time = millis
    }

    @Test
    fun aMissingSpeedIsFilledInMetresPerSecond() {
        val filler = SpeedFiller()
        filler.fill(fix(0.0, 0))
        assertEquals(10f, filler.fill(fix(10.0, 1000)).speed, 0.1f)
    }

    @Test
    fun theFilledSpeedIsTheMeanOfTheLastFiveIntervals() {
        val filler = SpeedFiller()
        var metres = 0.0
        filler.fill(fix(metres, 0))
        (1..5).forEach { filler.fill(fix(++metres, it * 1000L)) }
        var last = fix(metres, 5000)
        (6..10).forEach { metres += 3; last = filler.fill(fix(metres, it * 1000L)) }
        assertEquals(3f, last.speed, 0.1f)
    }
}
