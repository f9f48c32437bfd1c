/*
 * Declares the Retrofit service for the backend's challenge and user endpoints, together with the
 * path and JSON key constants that these endpoints and the model classes share. Each method only
 * describes an HTTP request: Retrofit generates the implementation and returns a Deferred, which
 * the caller awaits to get the response parsed into a model class. The Deferred return type needs
 * a coroutine call adapter on the Retrofit instance, and the @Body objects and responses need a
 * converter; the models are mapped with Gson annotations. Form endpoints send url-encoded fields
 * named by Key, while the other POSTs send serialized bodies.
 */
package app.alnono.data.api

import app.alnono.data.api.model.ChallengeResponsePaging
import app.alnono.data.api.model.ChallengesResponse
import app.alnono.data.api.model.CodeRequest
import app.alnono.data.api.model.CompleteBody
import app.alnono.data.api.model.HistoryResponse
import app.alnono.data.api.model.IsUpdatedResponse
import app.alnono.data.api.model.LeaderBoardTeamPagResult
import app.alnono.data.api.model.LeaderBordSoloPagResponse
import app.alnono.data.api.model.LeaderboardResponse
import app.alnono.data.api.model.LeaderboardTeamResponse
import app.alnono.data.api.model.MyChallengesResponse
import app.alnono.data.api.model.SignInResponse
import app.alnono.data.api.model.Status

import kotlinx.coroutines.Deferred

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface Api {
    object Path {
        object Challenge {
            const val AVAILABLE                      = "challenges/available"
            const val COMPLETE                       = "challenges/{id}/complete"
            /**
             * Each v2 path equals its unversioned counterpart with a v2/ prefix, and the methods
             * for both send the same CompleteBody and id.
             */
            const val COMPLETE_V2                    = "v2/challenges/{id}/complete"
            const val HISTORY                        = "challenges/{id}/history"
            const val JOIN                           = "challenges/{id}/join"
            const val MY                             = "challenges/my"
            const val AVAILABLEFORUSER               = "challenges/available-for-user"
            const val LEADERBOARD                    = "challenges/{id}/leaderboard"
            const val IS_UPDATED                     = "challenges/available/updated"
            const val IS_MY_UPDATED                  = "challenges/my/updated"
            const val STOP                           = "challenges/{id}/stop"
            const val STOP_V2                        = "v2/challenges/{id}/stop"
            /**
             * The paginated variants take per_page and page query parameters; the available lists
             * parse into ChallengeResponsePaging, and the leaderboard parses into a solo or team
             * page type.
             */
            const val AVAILABLE_WITH_PAGINATION      = "v2/challenges/available"
            const val LEADERBOARD_WITH_PAGINATION    = "v2/challenges/{id}/leaderboard"
            const val AVAILABLEFORUSER_WITH_PAGINATION = "v2/challenges/available-for-user"
        }

        object User {
            const val LOGIN  = "user/login"
            const val REGISTER  = "user/register"
            const val FORGOTTEN_PASSWORD  = "user/forgotten"
            const val FORGOTTEN_PASSWORD_UPDATE  = "user/forgotten/update"
        }
    }

    object Key {
        const val CHALLENGE_ID          = "challenge_id"
        const val USER_ID               = "user_id"
        const val LAST_NAME             = "last_name"
        const val ID                    = "id"
        const val NAME                  = "name"
        const val DISTANCE              = "distance"
        const val TYPE                  = "type"
        const val MORE_INFO             = "more_info"
        const val DISTANCE_TYPE         = "distance_type"
        const val DESCRIPTION           = "description"
        const val DESCRIPTION_SHORT     = "description_short"
        const val WEB_SITE_URL          = "website_url"
        const val START_DATE            = "start_date"
        const val END_DATE              = "end_date"
        const val CREATED_AT            = "created_at"
        const val UPDATED_AT            = "updated_at"
        const val IMAGE                 = "image"
        const val STATUS                = "status"
        const val EMAIL                 = "email"
        const val PASSWORD              = "password"
        const val RESULT_POINTS         = "result_points"
        const val AVERAGE_PACE          = "average_pace"
        const val DEVICE_ID             = "device_id"
        const val TIME                  = "time"
        const val FIRST_NAME            = "first_name"
        const val CREATED_AT_FORMATTED  = "created_at_formatted"
        const val TIME_FORMATTED        = "time_formatted"
        const val FORMATTED_DISTANCE    = "formated_distance"
        const val COMPLETED_AT          = "completed_at"
        const val JOINED_AT             = "joined_at"
        const val USER_RESULTS          = "user_results"
        const val RESULT_ID             = "result_id"
        const val USER                  = "user"
        const val TEAMS                 = "teams"
        const val COUNT_COMPLETED       = "count_completed"
        const val COUNT_JOINED          = "count_joined"
        const val TEAM_TYPE             = "team_type"
        const val POINTS                = "points"
        const val TEAM_NAME             = "team_name"
        const val HISTORY               = "history"
        const val PIN                   = "pin"
        const val CODE                  = "code"
        const val MONTHLY_RESULTS       = "monthly_results"
        const val LAST_MONTHLY_RESULTS  = "last_monthly_results"
        const val TIMESTAMP             = "timestamp"
        const val TEAM_ID               = "team_id"
        const val STOP                  = "stop"
    }

    /**
     * Sends email, password and device id as a url-encoded form body and parses the reply into
     * SignInResponse, as registerAsync also does.
     */
    @POST(Path.User.LOGIN)
    @FormUrlEncoded
    fun loginAsync(
            @Field(Key.EMAIL) email: String,
            @Field(Key.PASSWORD) password: String,
            @Field(Key.DEVICE_ID) deviceId: String
    ): Deferred<SignInResponse>

    /**
     * The id fills {id} in the path, and the converter serializes completeBody as the request
     * body.
     */
    @POST(Path.Challenge.COMPLETE)
    fun completeAsync(
            @retrofit2.http.Path("id") id: Int,
            @Body completeBody: CompleteBody
    ): Deferred<Status>

    @POST(Path.Challenge.COMPLETE_V2)
    fun completeV2Async(
        @retrofit2.http.Path("id") id: Int,
        @Body completeBody: CompleteBody
    ): Deferred<Status>

    @GET(Path.Challenge.HISTORY)
    fun challengeHistoryAsync(
            @retrofit2.http.Path("id") id: Int
    ): Deferred<HistoryResponse>

    /**
     * Both join methods post to the same path: this one sends no body, and joinWithCodeAsync sends
     * a JSON object holding only the code field.
     */
    @POST(Path.Challenge.JOIN)
    fun joinAsync(
        @retrofit2.http.Path("id") id: Int
    ): Deferred<Status>

    @POST(Path.Challenge.JOIN)
    fun joinWithCodeAsync(
        @retrofit2.http.Path("id") id: Int,
        @Body data: CodeRequest
    ): Deferred<Status>

    @GET(Path.Challenge.AVAILABLE)
    fun availableChallengesAsync(): Deferred<ChallengesResponse>

    /**
     * Because perPage has a Kotlin default and comes before page, callers pass page by name:
     * availableChallengesPagingAsync(page = 2) requests v2/challenges/available?per_page=3&page=2.
     */
    @GET(Path.Challenge.AVAILABLE_WITH_PAGINATION)
    fun availableChallengesPagingAsync(
        @Query("per_page") perPage : Int = 3,
        @Query("page")  page: Int
    ): Deferred<ChallengeResponsePaging>

    @GET(Path.Challenge.IS_UPDATED)
    fun isChallengesUpdatedAsync(): Deferred<IsUpdatedResponse>

    @GET(Path.Challenge.IS_MY_UPDATED)
    fun isMyChallengesUpdatedAsync(): Deferred<IsUpdatedResponse>

    @GET(Path.Challenge.MY)
    fun myChallengesAsync(): Deferred<MyChallengesResponse>

    @GET(Path.Challenge.AVAILABLEFORUSER)
    fun availableUserChallengesAsync(): Deferred<ChallengesResponse>

    @GET(Path.Challenge.AVAILABLEFORUSER_WITH_PAGINATION)
    fun availableUserChallengesPagingAsync(
        @Query("per_page") perPage : Int = 3,
        @Query("page")  page: Int
    ): Deferred<ChallengeResponsePaging>

    /**
     * Both leaderboard methods call the same path and differ only in the type the response is
     * parsed into, so the caller picks the shape that matches the challenge.
     */
    @GET(Path.Challenge.LEADERBOARD)
    fun leaderboardSoloAsync(
        @retrofit2.http.Path("id") id: Int
    ): Deferred<LeaderboardResponse>

    @GET(Path.Challenge.LEADERBOARD)
    fun leaderboardTeamAsync(
        @retrofit2.http.Path("id") id: Int
    ): Deferred<LeaderboardTeamResponse>

    /**
     * Same request shape as completeAsync, posted to the stop path instead.
     */
    @POST(Path.Challenge.STOP)
    fun stopRunAsync(
        @retrofit2.http.Path("id") id: Int,
        @Body completeBody: CompleteBody
    ): Deferred<Status>

    @POST(Path.Challenge.STOP_V2)
    fun stopRunV2Async(
        @retrofit2.http.Path("id") id: Int,
        @Body completeBody: CompleteBody
    ): Deferred<Status>

    @POST(Path.User.REGISTER)
    @FormUrlEncoded
    fun registerAsync(
        @Field(Key.FIRST_NAME) firstName: String,
        @Field(Key.LAST_NAME) lastName: String,
        @Field(Key.EMAIL) email: String,
        @Field(Key.PASSWORD) password: String,
        @Field(Key.DEVICE_ID) deviceId: String
    ): Deferred<SignInResponse>

    /**
     * Sends only the email; forgottenUpdateAsync posts the email again together with the new
     * password and the pin.
     */
    @POST(Path.User.FORGOTTEN_PASSWORD)
    @FormUrlEncoded
    fun forgottenAsync(
            @Field(Key.EMAIL) email: String
    ): Deferred<Status>

    @POST(Path.User.FORGOTTEN_PASSWORD_UPDATE)
    @FormUrlEncoded
    fun forgottenUpdateAsync(
            @Field(Key.EMAIL) email: String,
            @Field(Key.PASSWORD) password: String,
            @Field(Key.PIN) pin: String
    ): Deferred<Status>

    /**
     * Unlike the challenge list methods, perPage has no default here, so every call must pass it;
     * for example, id = 7, perPage = 20, page = 1 gives
     * v2/challenges/7/leaderboard?per_page=20&page=1.
     */
    @GET(Path.Challenge.LEADERBOARD_WITH_PAGINATION)
    fun leaderboardSoloPagination(
        @retrofit2.http.Path("id") id: Int,
        @Query("per_page") perPage : Int,
        @Query("page")  page: Int
    ): Deferred<LeaderBordSoloPagResponse>

    @GET(Path.Challenge.LEADERBOARD_WITH_PAGINATION)
    fun leaderboardTeamPagination(
        @retrofit2.http.Path("id") id: Int,
        @Query("per_page") perPage : Int,
        @Query("page")  page: Int
    ): Deferred<LeaderBoardTeamPagResult>
}
