/*
 * Wires the network stack into toothpick. Api comes from Retrofit, which comes from OkHttpClient,
 * which carries the Interceptor bound to AuthInterceptor, and each is built once per scope.
 */
package app.alnono.network

import app.alnono.data.api.Api
import app.alnono.util.InternetConnection
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import toothpick.config.Module

/**
 * Shared lazily. Parsing is lenient, null fields are written out, and NaN or Infinity are allowed
 * instead of rejected.
 */
val gson by lazy {
  GsonBuilder()
      .setLenient()
      .serializeNulls()
      .serializeSpecialFloatingPointValues()
      .create()
}

/**
 * Reformats a string as indented JSON; if parsing or printing fails, the input is returned
 * unchanged.
 */
internal fun String.prettyJson(): String {
  return runCatching {
    val json = JsonParser().parse(this)
    val gson = GsonBuilder().setPrettyPrinting().create()
    gson.toJson(json)
  }.getOrElse { this }
}

class NetworkModule : Module() {
  init {
    bind(Interceptor::class.java)
        .to(AuthInterceptor::class.java)
        .singletonInScope()
    bind(Gson::class.java)
        .toInstance(gson)
    bind(OkHttpClient::class.java)
      .toProvider(OkHttpClientProvider::class.java)
      .providesSingletonInScope()
    bind(Retrofit::class.java)
        .toProvider(RetrofitProvider::class.java)
        .providesSingletonInScope()
    bind(Api::class.java)
        .toProvider(ApiProvider::class.java)
        .providesSingletonInScope()
    bind(InternetConnection::class.java)
        .to(InternetConnection::class.java).singletonInScope()
  }
}
