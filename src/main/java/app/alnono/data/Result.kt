/*
 * Holds an outcome: Success with data, or Failure with an Int; covariance lets Failure, a
 * Result<Nothing>, stand in for any Result<T>.
 */
package app.alnono.data

sealed class Result<out T> {
    class Success<out T>(val data: T): Result<T>()
    class Failure(val stringRes: Int): Result<Nothing>()
}
