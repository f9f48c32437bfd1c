package app.alnono.common

object Constant {

    const val EMPTY = ""

    const val AUTHORIZATION = "Authorization"
    const val STATUS_SUCCESS = "success"
    const val STATUS_OK = "ok"
    const val STATUS_ERROR = "error"


    /**
     * Example: bearer("abc") returns "Bearer abc", the value sent under the Authorization header.
     */
    fun bearer(token: String) = "Bearer $token"

    /**
     * The API's base URL: the JVM system property alnono.api.url when it is set (a local backend),
     * else the given default.
     */
    fun apiUrl(default: String): String = System.getProperty("alnono.api.url") ?: default

}
