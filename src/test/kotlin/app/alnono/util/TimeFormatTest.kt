package app.alnono.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TimeFormatTest {

    @Test
    fun secondsShowHoursOnlyWhenThereAreAny() {
        assertEquals("01:02:05", TimeFormat.formatFromSec(3725))
        assertEquals("02:05", TimeFormat.formatFromSec(125))
    }

    @Test
    fun theStartDateChecksReadTheTimeNowNotWhenTimeFormatWasFirstUsed() {
        TimeFormat.calendar
        Thread.sleep(20)
        val now = System.currentTimeMillis()
        assertTrue(TimeFormat.calendar.time.time >= now)
    }
}
