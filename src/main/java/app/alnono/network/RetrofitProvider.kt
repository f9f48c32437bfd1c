/*
 * Builds the Retrofit instance on top of the injected OkHttpClient and Gson.
 */
package app.alnono.network

import app.alnono.common.Constant
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import javax.inject.Inject
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitProvider @Inject constructor(
  private val client: OkHttpClient,
  private val gson: Gson
) : Provider<Retrofit> {

  override fun get(): Retrofit {
    return Retrofit.Builder()
        .baseUrl(Constant.apiUrl("https://backend.example/api/"))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()
  }
}
