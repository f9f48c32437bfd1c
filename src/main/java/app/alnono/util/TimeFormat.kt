/*
 * Shared date helpers: lazily built US-locale formatters parse server date strings, and
 * formatFromSec turns a count of seconds into a clock-style string.
 */
package app.alnono.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeFormat {
    private val yyyy_MM_dd_HH_mm_ss: DateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    }

    private val yyyy_MM_dd: DateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }
    val dd_MMMM_yyyy: DateFormat by lazy {
        SimpleDateFormat("dd MMMM yyyy", Locale.US)
    }

    private val HH_mm_ss: DateFormat by lazy {
        SimpleDateFormat("HH:mm:ss", Locale.US)
    }

    /**
     * A getter, so each read returns a fresh Calendar set to the current time.
     */
    val calendar: Calendar get() = Calendar.getInstance()

    /**
     * Throws ParseException when the start of the text does not match the expected pattern.
     */
    fun formatFromServer(date: String): Date = yyyy_MM_dd_HH_mm_ss.parse(date)
        fun formatFromServerShort(date: String): Date = yyyy_MM_dd.parse(date)

    /**
     * Gives minutes and seconds, with hours in front when there are any: 125 s gives "02:05" and
     * 3725 s gives "01:02:05".
     */
    fun formatFromSec(sec: Int): String {
        val hh = sec / 3600
        val mm = sec % 3600 / 60
        val ss = sec % 60
        return (if (hh > 0) "${hh.twoDigitString}:" else "") + "${mm.twoDigitString}:${ss.twoDigitString}"
    }


    /**
     * Pads to two digits: 0 gives "00", 7 gives "07", 42 stays "42"; three digits or more are left
     * as they are.
     */
    private val Int.twoDigitString get() = when {
        this == 0    -> "00"
        this / 10 == 0 -> "0$this"
        else           -> "$this"
    }

}
