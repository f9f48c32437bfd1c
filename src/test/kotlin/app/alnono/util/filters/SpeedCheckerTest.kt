package app.alnono.util.filters

import app.alnono.core.location.Location

import org.junit.Assert.assertEquals
import org.junit.Test

class SpeedCheckerTest {

    @Test
    fun fiveFastFixesReachTheSpeedLimitAndAreNotPassedOn() {
        val checker = SpeedChecker()
        val passed = mutableListOf<Location>()
        var limits = 0
        repeat(5) { checker.onLocationUpdate(Location(51.5, -0.12, speed = 20f), { passed += it }, { limits++ }) }
        assertEquals(1, limits)
        assertEquals(emptyList<Location>(), passed)
    }
}
