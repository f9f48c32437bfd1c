/*
 * Holds HTTP header names; AuthInterceptor uses this one for the bearer token.
 */
package app.alnono.network

object HttpHeader {
  const val AUTHORIZATION = "Authorization"
}
