package app.alnono.util.filters

import android.location.Location

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

class TimeStampFilterTest {

    private fun fix(metres: Double, millis: Long) = Location("gps").apply {
        latitude = 51.5 + metres / 111_195.0
        longitude = -0.12
        time = millis
    }

    @Test
    fun intervalsAreCountedInFractionsOfASecond() {
        val filter = TimeStampFilter()
        filter.filter(fix(0.0, 0))
        // 15 m in 1.9 s is 7.9 m/s, under the 10 m/s limit; 3 m in half a second is 6 m/s
        val slow = filter.filter(fix(15.0, 1900))
        assertNotNull(slow)
        assertEquals(7.9f, slow!!.speed, 0.1f)
        assertNotNull(filter.filter(fix(18.0, 2400)))
    }
}
