package app.alnono.util

import app.alnono.account.Account

/**
 * Contract for stored update timestamps, the current account, and per-id run times.
 */
interface Preferences {
    var availableUpdatedTimestamp: Long
    var myUpdatedTimestamp: Long
    fun saveRun(id: Int, time: Double)
    fun getRunSaveById(id: Int): Double?
    var account: Account?
}
