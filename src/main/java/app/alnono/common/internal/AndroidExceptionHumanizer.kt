package app.alnono.common.internal

import app.alnono.core.common.ExceptionHumanizer
import app.alnono.data.api.model.ErrorResponse

import com.google.gson.Gson
import com.google.gson.JsonParseException

import javax.inject.Inject

import retrofit2.HttpException

class AndroidExceptionHumanizer @Inject constructor(
    private val gson: Gson
) : ExceptionHumanizer {

    override fun humanize(throwable: Throwable): String {
        val errorMessage = if (throwable is HttpException) {
            // The error body is read as JSON, and a missing body gives null, so the message falls
            // back to an empty string. A body that is not JSON, such as a gateway's error page,
            // gives the general message.
            val errorResponse = try {
                gson.fromJson(
                    throwable.response()?.errorBody()?.string(),
                    ErrorResponse::class.java
                )
            } catch (e: JsonParseException) {
                ErrorResponse("Please, try again later")
            }
            errorResponse?.error ?: ""
        } else {
            "Please, try again later"
        }
        // The trace is printed for every throwable, whether or not it came from HTTP.
        throwable.printStackTrace()
        return errorMessage
    }

}
