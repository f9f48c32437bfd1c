/*
 * Pairs a status string with one MyChallenge result, both read-only.
 */
package app.alnono.data.api.model

class HistoryResponse(val status: String,
                      val result: MyChallenge)
