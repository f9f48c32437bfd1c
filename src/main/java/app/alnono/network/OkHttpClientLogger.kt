/*
 * Sends each HTTP log line to Timber at debug level under the tag Okhttp, pretty-printing it when
 * it is JSON.
 */
package app.alnono.network

import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

class OkHttpClientLogger: HttpLoggingInterceptor.Logger {
  override fun log(message: String) {
    Timber.tag("Okhttp")
        .d(message.prettyJson())
  }
}
