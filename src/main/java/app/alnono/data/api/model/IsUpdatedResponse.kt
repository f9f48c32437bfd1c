package app.alnono.data.api.model

import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Only a parsable time yields a timestamp; any text not matching the pattern gives null rather
 * than throwing.
 */
class IsUpdatedResponse(val status: String,
                        @SerializedName("timestamp") val time: String) {

    val timestamp: Long?
        get() {
            var date: Date? = null
            try {
                // Six fractional digits are microseconds: only the first three, the milliseconds,
                // are read.
                date = sdf.parse(time.take(23))
            } catch (e: ParseException) {
                return null
            }

            return date!!.time

        }

    companion object {

        /**
         * Shared by every instance and SimpleDateFormat is not thread-safe, so concurrent reads of
         * timestamp can corrupt parsing.
         */
        private val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").apply {
            // The server's times end in Z: they are UTC.
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }
}
